/*
 * A MIDlet that shows a prompt form and, when Read is chosen, loads one fixed file from the device
 * and shows its text as UTF-8. The constructor sets up the prompt and commands before startApp
 * shows the form. Reading runs on a new thread and closes the stream and connection once the bytes
 * are in. Any failure closes what was opened and leaves the form unchanged.
 */
import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet implements CommandListener {

    Form form = new Form("读取文件");
    Display display = Display.getDisplay(this);
    Command read = new Command("读取", Command.OK, 2);
    Command exit = new Command("退出", Command.EXIT, 2);

    public void startApp() {
        this.display.setCurrent(form);
        this.form.setCommandListener(this);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void commandAction(Command c, Displayable d) {
        if (c == this.read) {
            // Blocking file I/O runs on its own thread so the command callback returns at once.
            new Thread() {
                public void run() {
                    read();
                }
            }.start();
        } else if (c == this.exit) {
            this.notifyDestroyed();
        }
    }

    public void read() {
        FileConnection conn = null;
        DataInputStream in = null;
        try {
            conn = (FileConnection) Connector.open("file:///e:/1.txt");// 要以UTF-8编码创建
            // The buffer is sized by casting the file length to int.
            int size = (int) conn.fileSize();
            in = conn.openDataInputStream();
            byte[] data = new byte[size];
            // readFully keeps reading until every byte of the buffer is filled.
            in.readFully(data);
            in.close();
            conn.close();
            String str = new String(data, "utf-8");
            // Item 0 is the prompt on the first read and the last file text after that, so each
            // read replaces it.
            form.delete(0);
            form.append(str);
        } catch (Exception ex) {
            try {
                if (in != null) {
                    in.close();
                }
                conn.close();
            } catch (Exception e) {
            }
        }
    }

    public Midlet() {
        form.append("请以utf-8编码创建文件“e:/1.txt”。按左键获取文件内容！");
        this.form.addCommand(this.read);
        this.form.addCommand(this.exit);
    }
}
