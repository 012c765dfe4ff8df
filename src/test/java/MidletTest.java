/*
 * Runs a MIDlet headlessly under MicroEmulator with file support and checks its screen. Pointing
 * user.home at a temp directory puts the emulated e:/1.txt under it. The test polls for the
 * current Form, then presses commands by label and reads the form's single item.
 */
import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import static org.junit.Assert.*;

public class MidletTest {

    MIDlet midlet;
    DisplayAccess display;
    Form form;

    /**
     * Fires every command with a matching label, then waits half a second for the form to update.
     */
    void press(String label) throws Exception {
        for (Object ui : display.getCurrentUI().getCommandsUI()) {
            Command command = ((CommandUI) ui).getCommand();
            if (command.getLabel().equals(label)) {
                display.commandAction(command, form);
            }
        }
        Thread.sleep(500);
    }

    String shown() {
        assertEquals(1, form.size());
        return ((StringItem) form.get(0)).getText();
    }

    /**
     * Writes the text as UTF-8 and expects the form to show it exactly, newline included.
     */
    void read(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        press("读取");
        assertEquals(text, shown());
    }

    @Test
    public void startReadAndExit() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        System.setProperty("user.home", home.getPath());
        Headless.main(new String[] {"--impl", "org.microemu.cldc.file.FileSystem", "Midlet"});
        // Polls for about ten seconds (100 tries of 100 ms); without a Form, the next call fails.
        for (int i = 0; i < 100 && form == null; i++) {
            Thread.sleep(100);
            midlet = MIDletBridge.getCurrentMIDlet();
            display = midlet == null ? null : MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
            if (display != null && display.getCurrent() instanceof Form) {
                form = (Form) display.getCurrent();
            }
        }
        String instruction = shown();
        assertTrue(instruction.contains("e:/1.txt"));

        // Before the file exists, reading leaves the instructions unchanged.
        press("读取");
        assertEquals(instruction, shown());

        File file = new File(home, ".microemulator/filesystem/e:/1.txt");
        file.getParentFile().mkdirs();
        read(file, "你好\nworld");
        read(file, "second");

        press("退出");
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
