/*
 * Panel with one combo box for choosing an index server: init fills it from the instance's
 * qualifying index servers and selects either the current server or a not-assigned placeholder,
 * setIndexServer copies a changed choice into given instance information, and isModified compares
 * the choice with the stored server id.
 */
package telnerex.ida;

import telnerex.components.StringBank;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.SComboBox;
import telnerex.msgs.App.InstanceInformation;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.net.IdNameItem;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IndexServerPanel extends JPanel{
	protected JPanel indexPanel = null;
	protected SComboBox indexServerlist;
	protected InstanceInformation instanceInformation = new InstanceInformation();

	public IndexServerPanel(InstanceInformation instanceInformation) {
		super(new GridBagLayout());
		// The passed instance replaces the field's default before init reads it; init needs
		// non-null index settings, since it reads the qualifying servers without a check.
		this.instanceInformation = instanceInformation;
		init();
	}
	
	public void init(){
		indexPanel = new JPanel(new GridBagLayout());
		JLabel indexServerTxt = new JLabel(StringBank.Choose_Index_Server.getI18n());
		List<IdNameItem> dropdown = new ArrayList<IdNameItem>();
		for(ClientEntity clientEntity : instanceInformation.getIndexSettings().getQualifyingIndexServers()) {
			IdNameItem item = new IdNameItem();
			item.setId(clientEntity.getClientId());
			item.setName(clientEntity.getClientName());
			dropdown.add(item);
		}
		indexServerlist = new SComboBox(dropdown.toArray());
		// The prototype string sets the combo box width instead of sizing it from the longest
		// server name.
		indexServerlist.setPrototypeDisplayValue("XXXX XXXX XXXX XXXX XXXX XXXX XXXX XXXX");
		// With no current server, a placeholder with id 0 is put first and selected, so the box
		// shows it rather than the first real server.
		if(!isIndexServerSet()){
			IdNameItem item = new IdNameItem();
   			item.setId(0);
   			item.setName(StringBank.Index_Server_Not_Assigned.getI18n());
   			indexServerlist.insertItemAt(item, 0);
   			indexServerlist.setSelectedIndex(0);
		}else
		{
   			IdNameItem item = new IdNameItem();
   			item.setId(instanceInformation.getIndexSettings().getCurrentIndexServer().getClientId());
   			item.setName(instanceInformation.getIndexSettings().getCurrentIndexServer().getClientName());
   			indexServerlist.setSelectedItem(item);	
		}
			LayoutUtils.addRow(indexPanel, new JComponent[]{indexServerTxt,indexServerlist}, 5, true);

		LayoutUtils.addRow(this, indexPanel, true);
		LayoutUtils.fillRemaining(this);
	}
	
	private boolean isIndexServerSet(){
		// Settings, a current server and a non-empty name must all be present; an empty name
		// counts as unset.
		if(instanceInformation.getIndexSettings() == null ||
			instanceInformation.getIndexSettings().getCurrentIndexServer() == null ||
			instanceInformation.getIndexSettings().getCurrentIndexServer().getClientName().length()  == 0)
		return false;
	else
		return true;
	}

	public void setIndexServer(InstanceInformation instanceInformation){
		if(indexServerlist!=null){
			IdNameItem idNameItem = (IdNameItem)indexServerlist.getSelectedItem();
			// The placeholder is recognised by its localized name, not its id; the instance
			// changes only when the ids differ, so a stored id 5 and a selected id 7 set id 7 and
			// that item's name.
			if(idNameItem != null && !idNameItem.getName().equals(StringBank.Index_Server_Not_Assigned.getI18n()) &&
					instanceInformation.getIndexSettings(true).getCurrentIndexServer().getClientId() !=
					idNameItem.getId()){
				instanceInformation.getIndexSettings().getCurrentIndexServer().setClientId(idNameItem.getId());
				instanceInformation.getIndexSettings().getCurrentIndexServer().setClientName(idNameItem.getName());
			}
		}
	}

	public boolean isModified(){
		if(indexServerlist!=null && indexServerlist.getSelectedItem()!=null){
			IdNameItem idNameItem = (IdNameItem)indexServerlist.getSelectedItem();
			// Compares with this panel's own instance, not any passed to setIndexServer; the
			// placeholder's id 0 against a stored id 0 reads as unmodified.
			int indexServerId = instanceInformation.getIndexSettings().getCurrentIndexServer().getClientId();
			if(idNameItem.getId() != indexServerId)
				return true;
		}
		return false;
	}

}
