/*
 * Login window that collects a user name and password. The caller supplies the OK and cancel
 * listeners through register, which also shows the window. The caller reads the entered pair with
 * getUser and calls setRepeat after a failed check, so the user can retry without reopening the
 * window.
 */
package galriro.GUI;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * 登录窗口. register 挂上确定/取消的监听器并显示窗口.
 */
public class Login extends JFrame {
    JPanel jPanel1 = new JPanel();
    XYLayout xYLayout1 = new XYLayout();
    JLabel userLabel = new JLabel();
    JLabel passwordLabel = new JLabel();
    JTextField user = new JTextField();
    JPasswordField password = new JPasswordField();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    JLabel messageLabel = new JLabel();

    public Login() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setTitle("登录");
        // Closing the window disposes it and does not fire the cancel listener.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        userLabel.setText("用户名");
        passwordLabel.setText("密    码");
        okButton.setText("确定");
        cancelButton.setText("取消");
        messageLabel.setText("请输入用户名和密码");
        jPanel1.setLayout(xYLayout1);
        jPanel1.add(messageLabel, new XYConstraints(30, 10, 220, 22));
        jPanel1.add(userLabel, new XYConstraints(30, 42, 60, 24));
        jPanel1.add(user, new XYConstraints(95, 42, 150, 24));
        jPanel1.add(passwordLabel, new XYConstraints(30, 76, 60, 24));
        jPanel1.add(password, new XYConstraints(95, 76, 150, 24));
        jPanel1.add(okButton, new XYConstraints(50, 116, 80, 26));
        jPanel1.add(cancelButton, new XYConstraints(150, 116, 80, 26));
        this.getContentPane().add(jPanel1);
        this.setSize(290, 200);
        this.setLocationRelativeTo(null);
    }

    /**
     * al[0] 为确定, al[1] 为取消
     */
    public void register(ActionListener[] al) {
        // Attaching the OK listener to the password field too makes Enter there act like OK; an
        // array shorter than two throws before the window is shown.
        okButton.addActionListener(al[0]);
        password.addActionListener(al[0]);
        cancelButton.addActionListener(al[1]);
        this.setVisible(true);
    }

    /**
     * {用户名, 密码}
     */
    public String[] getUser() {
        // The password is read from its char array into a new String.
        return new String[] {user.getText(), new String(password.getPassword())};
    }

    public void setRepeat() {
        messageLabel.setText("用户名或密码错误,请重新输入");
        // Clears only the password and keeps the user name, then puts focus back on the password
        // for retyping.
        password.setText("");
        password.requestFocus();
    }
}
