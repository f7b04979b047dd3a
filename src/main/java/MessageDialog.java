/*
 * Shows a message in a modal fixed-size dialog whose single Abort button only hides it. Because
 * the dialog is modal, show in the constructor does not return until the dialog is hidden, so a
 * caller creating one waits there.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

// Message Dialog Class
public class MessageDialog extends JDialog implements ActionListener {

  MessageDialog(String message) {
    JLabel lbl;
    JButton btn;

    setModal(true);
    setResizable(false);
    setSize(400, 200);
    getContentPane().setLayout( null );
    setLocationRelativeTo(null);

    lbl = new JLabel();
    lbl.setLocation( 40, 50 );
    lbl.setSize( 320, 30 );
    lbl.setHorizontalTextPosition(JLabel.LEADING);
    lbl.setHorizontalAlignment(JLabel.CENTER);
    lbl.setText(message);
    lbl.setVisible(true);

    btn = new JButton();
    btn.setLocation(150, 120);
    btn.setSize(100, 30);
    btn.setText("Abort");
    btn.setVisible(true);
    btn.addActionListener( this );

    getContentPane().add(lbl);
    getContentPane().add(btn);

    show();
  }

  public void actionPerformed(ActionEvent e) {
    hide();
  }
}
