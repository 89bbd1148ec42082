package telnerex.ida.postgresql;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.jgoodies.binding.value.Trigger;
import com.jgoodies.common.bean.Bean;
import telnerex.components.Utilities;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.net.CvEntity;
import telnerex.net.IdNameItem;
import telnerex.treenode.ClientsNode;
import telnerex.treenode.CommNetTreeNode;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * The Standby Settings tab of a PostgreSQL instance: whether its backups run on a standby
 * instance (another instance of the agent) and whether log backups still use the master. Edits
 * are buffered until the dialog's trigger commits them (or flushed by it).
 */
public class DBStandbyOptionsPanel extends JPanel {

    /** The standby options of an instance, a bean that travels in its properties. */
    public static class StandbyOptions extends Bean {
        private boolean m_standbyBackup;
        private IdNameItem m_standbyInstance;
        private boolean m_useMasterForLogBackup;

        public boolean isStandbyBackup() {
            return m_standbyBackup;
        }

        public void setStandbyBackup(boolean standbyBackup) {
            boolean old = m_standbyBackup;
            m_standbyBackup = standbyBackup;
            firePropertyChange("standbyBackup", old, standbyBackup);
        }

        public IdNameItem getStandbyInstance() {
            return m_standbyInstance;
        }

        public void setStandbyInstance(IdNameItem standbyInstance) {
            IdNameItem old = m_standbyInstance;
            m_standbyInstance = standbyInstance;
            firePropertyChange("standbyInstance", old, standbyInstance);
        }

        public boolean isUseMasterForLogBackup() {
            return m_useMasterForLogBackup;
        }

        public void setUseMasterForLogBackup(boolean useMasterForLogBackup) {
            boolean old = m_useMasterForLogBackup;
            m_useMasterForLogBackup = useMasterForLogBackup;
            firePropertyChange("useMasterForLogBackup", old, useMasterForLogBackup);
        }
    }

    private final PresentationModel<StandbyOptions> m_model;

    /**
     * The options (a StandbyOptions) of the instance of the entity, or of a new instance of the
     * agent of the entity.
     */
    public DBStandbyOptionsPanel(Object options, Trigger trigger, IContext context, CvEntity entity) {
        super(new GridBagLayout());
        m_model = new PresentationModel<>((StandbyOptions) options, trigger);
        List<IdNameItem> instances = new ArrayList<>();
        CommNetTreeNode agent = ClientsNode.instance(context).getClientForId(entity.getClientId())
                .getChildOfId(entity.getApplicationId());
        for (CommNetTreeNode instance : agent.getAllChildren()) {
            if (instance.getId() != entity.getInstanceId()) {
                instances.add(instance.getIdNameItem());
            }
        }
        JCheckBox standby = BasicComponentFactory.createCheckBox(m_model.getBufferedModel("standbyBackup"),
                "Use a standby instance for backups");
        JComboBox<IdNameItem> instance = new JComboBox<>(new ComboBoxAdapter<>(instances,
                m_model.getBufferedModel("standbyInstance")));
        JCheckBox master = BasicComponentFactory.createCheckBox(m_model.getBufferedModel("useMasterForLogBackup"),
                PostgresqlStringBank.Standby_Log.getI18n());
        Runnable enable = () -> {
            instance.setEnabled(standby.isSelected());
            master.setEnabled(standby.isSelected());
        };
        standby.addItemListener(e -> enable.run());
        enable.run();
        LayoutUtils.addRow(this, standby, false);
        LayoutUtils.addRow(this, new JSLabel("Standby Instance:"), instance, true);
        LayoutUtils.addRow(this, master, false);
        LayoutUtils.fillRemaining(this);
    }

    /**
     * Whether committed edits changed the options.
     */
    public boolean isModified() {
        return m_model.isChanged();
    }

    /**
     * A standby backup needs its standby instance; tells the user when it has none.
     */
    public boolean isUserInputValid() {
        IdNameItem instance = (IdNameItem) m_model.getBufferedValue("standbyInstance");
        if (Boolean.TRUE.equals(m_model.getBufferedValue("standbyBackup")) && (instance == null || instance.getId() == 0)) {
            Utilities.showErrorMessage(this, PostgresqlStringBank.Select_Valid_standby_Instance.getI18n());
            return false;
        }
        return true;
    }
}
