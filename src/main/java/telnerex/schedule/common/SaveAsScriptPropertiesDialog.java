/*
 * Shows a request as XML, with a comment naming the CommCell inserted after its first line, in a
 * read-only area. OK checks that a file name is present, then lets the listener validate its
 * input. It then writes that exact text as UTF-8 to the file and asks the listener to send the
 * request. The dialog closes only when every step succeeds.
 */
package telnerex.schedule.common;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.net.XMLServerObject;
import telnerex.sys.CommCellRuntimeContext;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Shows a request as the XML the console sends and saves it, marked with the CommCell it is for, to
 * the file chosen; then the dialog that asked goes on with the request.
 */
public class SaveAsScriptPropertiesDialog extends PDialog {
    private final SaveasScriptListener m_listener;
    private final JTextArea m_script;
    private final JTextField m_file = new JTextField(30);

    public SaveAsScriptPropertiesDialog(IContext context, Object request, String title, SaveasScriptListener listener) {
        super(context);
        m_listener = listener;
        setTitle(title);
        String commCell = CommCellRuntimeContext.instance(context).getContext().getCommCellName();
        String xml = new String(XMLServerObject.toXML(request), StandardCharsets.UTF_8);
        // body is the index just past the first newline, so for "A\nB" it is 2 and the text
        // becomes "A\n<!-- CommCell: ... -->\nB". With no newline, indexOf gives -1, body is 0 and
        // the comment goes before all the XML.
        int body = xml.indexOf('\n') + 1;
        m_script = new JTextArea(xml.substring(0, body) + "<!-- CommCell: " + commCell + " -->\n" + xml.substring(body), 20, 60);
        m_script.setEditable(false);
        JButton browse = new JButton(StringBank.BROWSE.getI18n());
        browse.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                m_file.setText(chooser.getSelectedFile().getPath());
            }
        });
        JPanel panel = new JPanel(new GridBagLayout());
        LayoutUtils.addRow(panel, new JScrollPane(m_script));
        LayoutUtils.addRow(panel, new JSLabel("File:"), m_file, browse, true);
        removeHelpButton();
        getContentPane().add(panel, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(getOwner());
    }

    public void okButtonActionPerformed(ActionEvent e) {
        if (m_file.getText().trim().isEmpty()) {
            Utilities.showErrorMessage(this, StringBank.PLEASE_ENTER_REQUIRED_INFO_1.getI18n() + " File");
            return;
        }
        // Validation runs before the write, so no file is written for input the listener rejects.
        if (!m_listener.validateUserInput()) {
            return;
        }
        try {
            // Files.write creates the file or truncates an existing one. The saved text is the
            // shown script, including the CommCell comment.
            Files.write(Paths.get(m_file.getText().trim()), m_script.getText().getBytes(StandardCharsets.UTF_8));
            // saveAsScriptAction may throw RemoteException, which is an IOException, so a failed
            // send is caught and shown too. The file written just before stays on disk.
            m_listener.saveAsScriptAction();
        } catch (IOException e1) {
            Utilities.showErrorMessage(this, e1.getMessage());
            return;
        }
        // Reached only once the file is written and the request sent.
        super.okButtonActionPerformed(e);
    }
}
