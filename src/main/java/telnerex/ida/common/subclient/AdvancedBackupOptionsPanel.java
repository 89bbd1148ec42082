/*
 * A Swing panel holding one checkbox that turns block-level backup on or off. The constructor sets
 * its starting state, and each user click passes the new checked state to the one registered
 * listener. Callers can also read the state directly or get the checkbox itself.
 */
package telnerex.ida.common.subclient;

import telnerex.cte.component.LayoutUtils;
import telnerex.ida.postgresql.PostgresqlStringBank;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AdvancedBackupOptionsPanel extends JPanel {
	private JCheckBox                  blocklevelCB         = new JCheckBox ( PostgresqlStringBank.Enable_BlockLevel.getI18n() );
	DBBlockListener                    listener ;
	/**
	 * Starts with the checkbox unchecked.
	 */
	public AdvancedBackupOptionsPanel () {
		this(false);
	}
	public AdvancedBackupOptionsPanel (boolean isEnable) {
		super( new GridBagLayout() );
		// Setting the state in code fires no ActionEvent, so the listener is not told about this
		// starting value.
		blocklevelCB.setSelected(isEnable);
		blocklevelCB.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Clicks made before addDBBlockListener is called are not reported to anyone.
				if (listener!= null ) {
					listener.updateBlockLevelChanges( blocklevelCB.isSelected() ) ;
				}
			}
		} ) ;
		
		LayoutUtils.addRow(this, new JLabel());
		LayoutUtils.addRow(this, blocklevelCB, false);
		LayoutUtils.fillRemaining(this);
	}
	
	/**
	 * Holds only one listener, so a later call replaces the earlier one.
	 */
	public void addDBBlockListener ( DBBlockListener  _listener ) {
		listener = _listener ;
		
	}
	public boolean isBlockLevel() {
		return blocklevelCB.isSelected() ;
	}
	/**
	 * @return blocklevelCB
	 */
	public JCheckBox getBlockLevelCheckbox () {
		return  blocklevelCB ;
	}
	
	public interface  DBBlockListener 	{
		public  void updateBlockLevelChanges ( boolean _status ) ;
	}



}
