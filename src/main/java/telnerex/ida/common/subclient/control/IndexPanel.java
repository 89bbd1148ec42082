/*
 * Runs the subclient tab for picking an index server and, optionally, overriding index pruning
 * with infinite, cycle-based or day-based retention. initData registers the panel for data and
 * view events, and preInit builds the components; its setData step dereferences data, so data must
 * already be set. postInit restores the stored pruning choice and wires listeners, and constructUI
 * lays out the rows. The full server list is loaded lazily: the first popup opening swaps in a
 * placeholder and starts populateIndexServers. That method queries the server on a SwingWorker,
 * then rebuilds the combo with an N/A entry at index 0 and reselects the current server.
 * updateCVTask copies the UI choices into the index settings, and updateDataForSubmission passes
 * the data on only when it is modified.
 */
package telnerex.ida.common.subclient.control;

import telnerex.bizdata.GenericPanelData;
import telnerex.bizdata.subclient.ISCompositeData;
import telnerex.bizdata.subclient.IndexPanelData;
import telnerex.components.IdDisplayNameNameItem;
import telnerex.components.SearchableComboFactory;
import telnerex.components.SearchableComboKeyHandler;
import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.common.SwingWorker;
import telnerex.cte.component.JNumericTextField;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.NumericDocument;
import telnerex.cte.component.SortedComboBoxModel;
import telnerex.cte.component.TogglePanel;
import telnerex.cte.net.IdNameItem;
import telnerex.ida.common.CommonStringBank;
import telnerex.ida.common.GenericTabState;
import telnerex.ida.common.ICContext;
import telnerex.ida.common.subclient.IFSDataHandler;
import telnerex.msgs.App.GetIndexServerProperties;
import telnerex.msgs.App.IndexPruningType;
import telnerex.msgs.App.IndexServerBackupsetProps;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.net.XMLServerObject;
import telnerex.sys.RuntimeContext;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class IndexPanel extends SubclientGenericPanel {
	private static final long serialVersionUID = 3376247938032133903L;
	/**
	 * Seeded by setData with just the current index server, then replaced by the full list after
	 * the first popup opening.
	 */
	private JComboBox indexServerCombo;
	private SortedComboBoxModel indexServerComboModel;
	//Store the data used in this panel;
	protected IndexPanelData data;

	private PopupMenuIndexServerListener popupMenuIndexServerListener;
	
	/**
	 * Guards the one-time load, so opening the popup again never repeats the server request.
	 */
	private boolean isIndexFirst = true;
	
	// index pruning settings
	private JPanel indexServerPanel = new JPanel(new GridBagLayout());
	/**
	 * Passed to the TogglePanel as its controlling checkbox; setData enables it only when pruning
	 * is enabled in the stored settings.
	 */
	private JCheckBox overrideIndexPruning;
	private JPanel indexPruningPane;

	/**
	 * Index pruning options are :
	 * Infinite Retention,
	 * Days based retention (N),
	 * and Cycle based retention (N)
	 */
	private JRadioButton infintePruningRadioButton;
	/**
	 * Both retention buttons share the same label; the Cycles or DAYS2 label placed after each
	 * text field is what tells them apart.
	 */
	private JRadioButton retCycleRadioButton;
	private JRadioButton retDaysRadioButton;

	/**
	 * Both fields start as "2"; the NumericDocument receives 1 for cycles or 2 for days as its
	 * first argument, and Integer.MAX_VALUE as its second.
	 */
	private JNumericTextField retCycleToTf;
	private JNumericTextField retDaysToTf;
	/**
	 * One-element row holding the infinite option, laid out by constructUI as the first line of
	 * the pruning pane.
	 */
	private JComponent[] infintePruningRadioButtonComp; 
	
	/**
	 * Passes only the context object up; data is not set here, so initData must run before
	 * preInit.
	 */
	public IndexPanel(Object contextObject) {
		super(contextObject);
	}
	
	/**
	 * Takes the IndexPanelData from the context's composite data, which must be an ISCompositeData
	 * or the cast throws.
	 */
	public IndexPanel(ICContext context, Enum myName)
	{
		super(context.getContext(), myName, ((ISCompositeData)context.getCompositeData()).getIndexPanelData(), context.getCompositeData());

	}

	/**
	 * Registers for data changes and for view events under the panel name; releaseUIResources
	 * removes both registrations.
	 */
	public void initData() {
		data = compositeData.getIndexPanelData();
		data.addDataChangeListener(this);
		compositeData.addViewListener(getPanelName().name(), this);
	}

	/**
	 * This function prepares the UI for the panel. Place where the
	 * initialization of the UI components happens such as initializing
	 * the components like JLabel, JButton etc.
	 */
	public void preInit()
	{
		indexServerCombo = SearchableComboFactory.getSearchableCombo(true);
		
		overrideIndexPruning = new JCheckBox(StringBank.Override_IndexPruning.getI18n());
		
		indexPruningPane = new TogglePanel(overrideIndexPruning);
		
		infintePruningRadioButton = new JRadioButton(StringBank.Infinite_Retention.getI18n());
		retCycleRadioButton = new JRadioButton(StringBank.Index_Retention.getI18n());
		retDaysRadioButton = new JRadioButton(StringBank.Index_Retention.getI18n());
		
		retCycleToTf = new JNumericTextField("2", new NumericDocument(1L, Integer.MAX_VALUE));
		retDaysToTf = new JNumericTextField("2", new NumericDocument(2L, Integer.MAX_VALUE));

		infintePruningRadioButtonComp =  new JComponent[]{infintePruningRadioButton};

		// Must run after the combo and checkbox above exist, because setData fills the combo and
		// sets the checkbox state.
		setData();
	}


	/*
	 This function is ater initialization
	*/
	@Override
	public void postInit()
	{
		// post validation
		infintePruningRadioButton.setSelected(true);
		
		// Infinite retention is the default selection. The pane is hidden unless
		// Utilities.enableIndexPruning() is true, but updateCVTask still reads the checkbox state
		// that setData loaded.
		indexPruningPane.setVisible(Utilities.enableIndexPruning());
		
		// The stored pruning type is restored only when the override is on; otherwise the infinite
		// default selected above stays in place.
		if (overrideIndexPruning.isSelected())
		{
			IndexPruningType iType = data.getIndexSettings().getIndexPruningType(); 
			
			// Example: a stored CycleBasedRetention with a retention of 7 cycles selects the cycle
			// button, puts "7" in its field and disables the days field.
			switch(iType)
			{
			case InfiniteRetention:
				infintePruningRadioButton.setSelected(true);
				retCycleRadioButton.setSelected(false);
				retDaysRadioButton.setSelected(false);
				retCycleToTf.setEnabled(false);
				retDaysToTf.setEnabled(false);
				break;				
			
			case CycleBasedRetention:
				retCycleRadioButton.setSelected(true);
				retCycleToTf.setText(Integer.toString(data.getIndexSettings().getIndexRetCycle()));
				
				infintePruningRadioButton.setSelected(false);
				retDaysToTf.setEnabled(false);
				retDaysRadioButton.setSelected(false);
				break;
			
			case DaysBasedRetention:
				retDaysRadioButton.setSelected(true);
				retDaysToTf.setText(Integer.toString(data.getIndexSettings().getIndexRetDays()));
								
				infintePruningRadioButton.setSelected(false);
				retCycleRadioButton.setSelected(false);
				retCycleToTf.setEnabled(false);
				break;
				
			default: //infinite Retention
				infintePruningRadioButton.setSelected(true);
				retCycleRadioButton.setSelected(false);
				retDaysRadioButton.setSelected(false);
				retCycleToTf.setEnabled(false);
				retDaysToTf.setEnabled(false);
				break;
			}
			
		}
		
		// The group is created only after the explicit selections above; from then on it keeps a
		// single retention button selected.
		ButtonGroup pruningTypeGroup = new ButtonGroup();
		pruningTypeGroup.add(infintePruningRadioButton);
		pruningTypeGroup.add(retCycleRadioButton);
		pruningTypeGroup.add(retDaysRadioButton);

		// Every button, the checkbox and both text fields share one listener, so any user action
		// marks the data modified.
		infintePruningRadioButton.addActionListener(dataModification);
		retCycleRadioButton.addActionListener(dataModification);
		retDaysRadioButton.addActionListener(dataModification);
		overrideIndexPruning.addActionListener(dataModification);
		retCycleToTf.addActionListener(dataModification);
		retDaysToTf.addActionListener(dataModification);
	}

	/**
	 * Function to construct the user interface components on the panel.
	 */

	public void constructUI() {
		// Layout order: the index server row, then the pruning pane with one row per retention
		// option, then filler that pushes the rows to the top.
		setLayout(new GridBagLayout());
		LayoutUtils.addRow(indexServerPanel, new JLabel(StringBank.Choose_Index_Server.getI18n()), indexServerCombo, true);
		LayoutUtils.addRow(this, new JComponent[]{indexServerPanel}, 0, true);
		
		LayoutUtils.addRow(indexPruningPane, infintePruningRadioButtonComp, true);
		LayoutUtils.addRow(indexPruningPane, new JComponent[]{retCycleRadioButton, retCycleToTf, new JSLabel(StringBank.Cycles.getI18n())}, true);
		LayoutUtils.addRow(indexPruningPane, new JComponent[]{retDaysRadioButton, retDaysToTf, new JSLabel(StringBank.DAYS2.getI18n())}, true);
		LayoutUtils.addRow(this, new JComponent[]{indexPruningPane}, 0, true);
		
		LayoutUtils.fillRemaining(this);
	}

	@Override
	public boolean isModified() {
		return data.isModified();
	}

	/**
	 * Removes the listeners added in initData before clearing the references; after this, methods
	 * that dereference data, such as isModified, must not be called.
	 */
	@Override
	public void releaseUIResources() {
		if (data != null) {
			data.removeDataChangeListener(this);
		}
		data = null;
		if (compositeData != null) {
			compositeData.removeViewListener(getPanelName().name());
		}
		compositeData = null;

		super.dispose();
	}

	// release the data the index tab is holding
	@Override
	public void releaseData() {
		if (data != null) {
			data.clear();
		}
	}

	@Override
	public void fireDataChange(boolean changed) {
		data.setIsModified(changed);
	}

	@Override
	public GenericPanelData getData() {
		return data;
	}

	@Override
	public void updateDataForSubmission(Object createTaskData) {
		// Hands the data to the data handler only when it is modified; the handler is cast to
		// IFSDataHandler.
		if (data.isModified())
			((IFSDataHandler)controllerServiceProvider.getDataHandler()).setIndexPanelData(compositeData, createTaskData);
	}

	@Override
	public void stateChanged(String key, Object data) {
	}

	@Override
	public GenericTabState.TabState getPanelState() {
		return state;
	}

	@Override
	public void setIsModified(boolean _isModified) {
		// Keeps the panel's flag and the data's flag in step.
		isModified = _isModified;
		data.setIsModified(_isModified);
	}

	@Override
	public Object getUiState(String viewName, Object args) {
		return null;
	}

	@Override
	public void updateCVTask()
	{		
		IdNameItem selectedIndexServer = (IdNameItem)indexServerCombo.getSelectedItem();
		// The id -1 is the N/A item inserted at index 0 after the list loads. Choosing it, or
		// having no index settings, leaves the stored current index server unchanged.
		if (selectedIndexServer != null && selectedIndexServer.getId() != -1 && data.getIndexSettings() != null)
		{
			// The new entity carries only the id and name of the chosen item.
			ClientEntity clientEntity = new ClientEntity();
			clientEntity.setClientId(selectedIndexServer.getId());
			clientEntity.setClientName(selectedIndexServer.getName());
			data.getIndexSettings().setCurrentIndexServer(clientEntity);

		}
		
		// Stored as 1 or 0, which matches the == 1 test that setData uses when reading it back.
		int value = overrideIndexPruning.isSelected() ? 1 : 0;
		
		if (data.getIndexSettings() != null)
		{
			data.getIndexSettings().setOverrideIndexPruning(value);
			
			// When the override is off, the stored pruning type and counts are left untouched.
			if (overrideIndexPruning.isSelected()) 
			{
				// Example: infinite stores cycle -1 and days -1; the cycle button with "5" stores
				// cycle 5 and days 0; the days button with "30" stores days 30 and cycle 0.
				int cycle = -1;
				int days = -1;

				if (infintePruningRadioButton.isSelected())
					data.getIndexSettings().setIndexPruningType(IndexPruningType.InfiniteRetention);
				else if (retCycleRadioButton.isSelected())
				{
					data.getIndexSettings().setIndexPruningType(IndexPruningType.CycleBasedRetention);
					cycle = retCycleToTf.getIntValue();
					days = 0;
				}
				else if (retDaysRadioButton.isSelected())
				{
					data.getIndexSettings().setIndexPruningType(IndexPruningType.DaysBasedRetention);
					days = retDaysToTf.getIntValue();
					cycle = 0;
				}

				data.getIndexSettings().setIndexRetCycle(cycle);
				data.getIndexSettings().setIndexRetDays(days);
			}
		}
	}

	@Override
	public void postInitPanel() {
	}

	/**
	 * Enables only the text field that matches the chosen retention button. Turning the override
	 * on reapplies that rule, while turning it off leaves the fields as they are. Every source,
	 * including the index combo once the list has loaded, ends by marking the data modified.
	 */
	ActionListener dataModification = new ActionListener () {

		@Override
		public void actionPerformed(ActionEvent ae)
		{
			if (ae.getSource() == infintePruningRadioButton)
			{
				retCycleToTf.setEnabled(false);
				retDaysToTf.setEnabled(false);
			}
			else if (ae.getSource() == retCycleRadioButton)
			{
				retCycleToTf.setEnabled(true);
				retDaysToTf.setEnabled(false);	
			}
			else if (ae.getSource() == retDaysRadioButton)
			{
				retCycleToTf.setEnabled(false);
				retDaysToTf.setEnabled(true);
			}
			else if (ae.getSource() == overrideIndexPruning)
			{
				if (overrideIndexPruning.isSelected())
				{
					if (infintePruningRadioButton.isSelected())
					{
						retCycleToTf.setEnabled(false);
						retDaysToTf.setEnabled(false);
					}else if (retCycleRadioButton.isSelected())
					{
						retCycleToTf.setEnabled(true);
						retDaysToTf.setEnabled(false);	
					}else if (retDaysRadioButton.isSelected())
					{
						retCycleToTf.setEnabled(false);
						retDaysToTf.setEnabled(true);
					}
				}
			}
			
			fireDataChange(true);
		}
	};
	
	/**
	 * The override checkbox stays disabled unless getIsPruningEnabled() is above 0. The combo
	 * shows the current server as its only item, so no server request is needed until the popup is
	 * opened.
	 */
	private void setData()
	{
		overrideIndexPruning.setEnabled(false);

		if (data.getIndexSettings() != null)
		{
			Vector<IdNameItem> indexList = new Vector<IdNameItem>();
			ClientEntity clientEntity = data.getIndexSettings().getCurrentIndexServer();
			// Dereferences the current index server directly, so index settings that exist must
			// carry one.
			indexList.add(new IdNameItem(clientEntity.getClientId(), clientEntity.getClientName()));
			indexServerComboModel = new SortedComboBoxModel(indexList);
			indexServerCombo.setModel(indexServerComboModel);

			if (data.getIndexSettings().getIsPruningEnabled() > 0)
				overrideIndexPruning.setEnabled(true);
			
			overrideIndexPruning.setSelected(data.getIndexSettings().getOverrideIndexPruning() == 1);
		}
		
		// The one-shot popup listener is installed even when there are no index settings.
		popupMenuIndexServerListener = new PopupMenuIndexServerListener();
		indexServerCombo.addPopupMenuListener(popupMenuIndexServerListener);
	}
	
	private void populateIndexServers()
	{
		// Indeterminate progress is switched off again in the finally block below.
		RuntimeContext.instance().getStatusBar().setProgressAsIndeterminate(true);

		final SwingWorker worker = new SwingWorker()
		{
			public Object construct()
			{
				try
				{	
					GetIndexServerProperties request = new GetIndexServerProperties();
					// The request is keyed by the subclient GUID, passed as the DB name.
					String subClientGuid = compositeData.getGenericData().getSubClientEntity().getSubclientGUID();
				
					request.setDbName(subClientGuid);

					Object _indexServerProps = XMLServerObject.getInstance(getContext()).requestServer(request);

					// A null reply or one of another type returns null, and finished then builds a
					// list holding only the N/A entry.
					if(null == _indexServerProps || !(_indexServerProps instanceof IndexServerBackupsetProps))
					{
						return null;
					}

					Vector<IdDisplayNameNameItem> models = new Vector <IdDisplayNameNameItem>();
					IndexServerBackupsetProps indexServerProps = (IndexServerBackupsetProps)_indexServerProps;

					if (indexServerProps != null)
					{
						List<ClientEntity> indexServers = indexServerProps.getQualifyingIndexServers();

						if (indexServers != null && indexServers.size() > 0)
						{
							for (ClientEntity client : indexServers)
							{
								String displayName = client.getDisplayName();

								// Falls back to a display name looked up from the id and name when
								// the server sends none.
								if(displayName == null || displayName.isEmpty())
									displayName = Utilities.getClientDisplayName(getContext(), new telnerex.net.IdNameItem(client.getClientId(), client.getClientName()));
									// Runs for every qualifying server; only the display-name
									// assignment above depends on the if.
									models.add(new IdDisplayNameNameItem(client.getClientId(), client.getClientName(), displayName));
							}
						}
					}
					return models;
				}
				catch (Exception e)
				{
					// Progress is also reset in finally. The error dialog is queued with
					// invokeLater, and the method then returns null.
					RuntimeContext.instance().getStatusBar().setProgressAsIndeterminate(false);
					e.printStackTrace();
					SwingUtilities.invokeLater(() -> Utilities.showErrorMessage(indexServerPanel, e.getMessage()));
				}
				finally
				{
					RuntimeContext.instance().getStatusBar().setProgressAsIndeterminate(false);
				}
				return null;
			}
			// Reverses what the popup listener did, in this order: re-enables the panel and
			// renderer, restores the handler's popup listener, installs the new model, reselects
			// the current server, restores the handler's key listener, then reopens the list.
			public void finished()
			{
				Component indexServerRenderer = (Component) indexServerCombo.getRenderer();
				Object handler = indexServerCombo.getClientProperty("SearchableComboHandler");
				telnerex.cte.component.Utilities.disableComponent(indexServerPanel, false);
				telnerex.cte.component.Utilities.disableComponent(indexServerRenderer, false);

				if (handler instanceof SearchableComboKeyHandler)
				{
					((SearchableComboKeyHandler)handler).addPopupMenuListener();
				}

				// Holds construct's result: the server list, or null after a failure or an
				// unexpected reply.
				Vector<IdDisplayNameNameItem> items = (Vector) get();
				if (items != null && !items.isEmpty())
				{
					indexServerComboModel = new SortedComboBoxModel(items);
				} else
				{
					indexServerComboModel = new SortedComboBoxModel();
				}

				//add the N/A Item
				indexServerComboModel.insertElementAt(new IdDisplayNameNameItem(-1,"",""),0);
				// The N/A entry sits at index 0 with id -1, which updateCVTask treats as leaving
				// the stored server unchanged.
				indexServerCombo.setModel(indexServerComboModel);

				if (handler instanceof SearchableComboKeyHandler)
				{
					((SearchableComboKeyHandler)handler).rePopulateData();
				}

				IdDisplayNameNameItem itemToSelect = null;
				
				if (data.getIndexSettings() != null)
				{
				    ClientEntity clientEntity = data.getIndexSettings().getCurrentIndexServer();
				    
				    String displayName = Utilities.getClientDisplayName(getContext(), new telnerex.net.IdNameItem(clientEntity.getClientId(), clientEntity.getClientName()));
				    
				    // A fresh item is built from the stored server, with its display name
				    // recomputed, and offered to the model as the selection.
				    itemToSelect = new IdDisplayNameNameItem(clientEntity.getClientId(), clientEntity.getClientName(), displayName);
				}
				
				if (itemToSelect != null)
					indexServerComboModel.setSelectedItem(itemToSelect);
				else
					indexServerComboModel.setSelectedItem(null);

				if (handler instanceof SearchableComboKeyHandler)
				{
					((SearchableComboKeyHandler)handler).addListener();
				}

				// The combo is hooked to dataModification only now, so choices made after the list
				// loads mark the data modified.
				indexServerCombo.addActionListener(dataModification);

				indexServerCombo.revalidate();
				indexServerCombo.repaint();
				// Reopens the popup that the listener hid, now showing the loaded servers.
				indexServerCombo.showPopup();

				// Together with isIndexFirst, detaching the listener means the list is fetched
				// once per panel.
				indexServerCombo.removePopupMenuListener(popupMenuIndexServerListener);
				popupMenuIndexServerListener = null;
			}
		};
		worker.start();
	}

	protected class PopupMenuIndexServerListener implements PopupMenuListener
	{

		@Override
		public void popupMenuWillBecomeVisible(PopupMenuEvent pme)
		{
			// The first opening swaps in a one-line placeholder model and disables the panel until
			// finished re-enables it.
			if (isIndexFirst)
			{
				isIndexFirst = false; //Index Server should be populated only in the 1st click
				Vector<String> tmpData = new Vector <String>();
				telnerex.cte.component.Utilities.disableComponent(indexServerPanel, true);
				tmpData.add(CommonStringBank.PopulatingTheData.getI18n());
				indexServerComboModel = new SortedComboBoxModel(tmpData);
				indexServerCombo.setModel(indexServerComboModel);
				
				Object handler = indexServerCombo.getClientProperty("SearchableComboHandler");

				// The handler's listeners are detached during loading; finished re-adds them in
				// steps around the model swap.
				if (handler instanceof SearchableComboKeyHandler)
				{
					((SearchableComboKeyHandler)handler).removePopupMenuListener();
					((SearchableComboKeyHandler)handler).removeListener();
				}

				// Hides the popup the click opened, since it would only show the placeholder.
				indexServerCombo.hidePopup();

				// Defers the load until the current popup event has finished.
				SwingUtilities.invokeLater(new Runnable() {
					public void run()
					{
						populateIndexServers();
					}
				});
			}
		}

		@Override
		public void popupMenuWillBecomeInvisible(PopupMenuEvent pme)
		{
		}

		@Override
		public void popupMenuCanceled(PopupMenuEvent pme)
		{
		}
	}
}
