package telnerex.commcell.security;

import telnerex.commcell.SecurityPanel;
import telnerex.cte.component.dock.IContext;
import telnerex.net.CvEntity;

import java.awt.Component;

/**
 * The security associations of an entity: each user group with the role it has on the entity.
 */
public class SecurityPanelNew extends SecurityPanel {

    public SecurityPanelNew(IContext context, Object entity, Component owner) {
        super(context, ((CvEntity) entity).getClientId(), ((CvEntity) entity).getApplicationId(),
                ((CvEntity) entity).getInstanceId(), true);
        setOwner(owner);
    }

    /**
     * Sends the changed associations for the entity.
     */
    public void saveChanges(Object entity) {
        setEntity((CvEntity) entity);
        saveChanges();
    }
}
