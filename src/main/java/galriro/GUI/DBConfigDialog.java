/*
 * Edits the database driver, URL, user name and password held as static fields of JidaProperties.
 * The dialog fills its fields from those values and shows itself from the constructor. OK writes
 * the four texts back, calls JidaProperties.store and closes the dialog. Cancel closes it without
 * changing anything. The dialog opens no connection itself, so a change affects only code that
 * reads the fields afterwards.
 */
package galriro.GUI;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import print.JidaProperties;

/**
 * 打印程序的数据库设置. 确定后存入 jida.properties, 以后打开的连接使用新设置.
 */
public class DBConfigDialog extends JDialog {
    JPanel jPanel1 = new JPanel();
    XYLayout xYLayout1 = new XYLayout();
    JLabel driverLabel = new JLabel();
    JLabel urlLabel = new JLabel();
    JLabel userLabel = new JLabel();
    JLabel passwordLabel = new JLabel();
    JTextField driver = new JTextField();
    JTextField url = new JTextField();
    JTextField user = new JTextField();
    JTextField password = new JTextField();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();

    /**
     * Construction both builds and displays the dialog; if jbInit fails, the error is printed and
     * the dialog is still shown with whatever components were added.
     */
    public DBConfigDialog() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        setVisible(true);
    }

    private void jbInit() throws Exception {
        setTitle("DB设置");
        driverLabel.setText("驱动程序");
        urlLabel.setText("数据库URL");
        userLabel.setText("用户名");
        passwordLabel.setText("密码");
        okButton.setText("确定");
        cancelButton.setText("取消");
        // The fields start from the current static values, so reopening the dialog shows the last
        // settings that were stored or edited.
        driver.setText(JidaProperties.m_SQLServerDriverName);
        url.setText(JidaProperties.m_SQLServerURL);
        user.setText(JidaProperties.m_user);
        password.setText(JidaProperties.m_password);
        okButton.addActionListener(okListener);
        cancelButton.addActionListener(cancelListener);
        jPanel1.setLayout(xYLayout1);
        // XYConstraints are x, y, width and height in pixels; labels sit in a column at x 20 and
        // fields at x 105, with rows 34 pixels apart.
        jPanel1.add(driverLabel, new XYConstraints(20, 20, 80, 24));
        jPanel1.add(driver, new XYConstraints(105, 20, 330, 24));
        jPanel1.add(urlLabel, new XYConstraints(20, 54, 80, 24));
        jPanel1.add(url, new XYConstraints(105, 54, 330, 24));
        jPanel1.add(userLabel, new XYConstraints(20, 88, 80, 24));
        jPanel1.add(user, new XYConstraints(105, 88, 160, 24));
        jPanel1.add(passwordLabel, new XYConstraints(20, 122, 80, 24));
        jPanel1.add(password, new XYConstraints(105, 122, 160, 24));
        jPanel1.add(okButton, new XYConstraints(120, 166, 90, 26));
        jPanel1.add(cancelButton, new XYConstraints(240, 166, 90, 26));
        this.getContentPane().add(jPanel1);
        this.setSize(470, 250);
        this.setLocationRelativeTo(null);
    }

    /**
     * Copies the texts exactly as typed, so an empty field becomes an empty setting, and all four
     * are written before store runs.
     */
    transient ActionListener okListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            JidaProperties.m_SQLServerDriverName = driver.getText();
            JidaProperties.m_SQLServerURL = url.getText();
            JidaProperties.m_user = user.getText();
            JidaProperties.m_password = password.getText();
            JidaProperties.store();
            dispose();
        }
    };

    transient ActionListener cancelListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            dispose();
        }
    };
}
