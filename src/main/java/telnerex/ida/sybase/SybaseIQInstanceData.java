/*
 * Holds the settings of one Sybase IQ server, each field written by its own setter.
 * SybaseIQInstanceNode takes its tree name and id from getInstanceId and its entity from a copy of
 * getAppId, so both must be set before such a node is built. The constructor keeps nothing from
 * the context, so every field starts at null, 0 or false until its setter runs.
 */
package telnerex.ida.sybase;

import telnerex.cte.component.dock.IContext;
import telnerex.net.CvEntity;
import telnerex.net.IdNameItem;

/**
 * The settings of one Sybase IQ server as its agent lists them.
 */
public class SybaseIQInstanceData {
    private CvEntity m_appId;
    /**
     * Dereferenced in the SybaseIQInstanceNode constructor, so a null here fails there.
     */
    private IdNameItem m_instanceId;
    private String m_sybaseIqHomePath;
    private String m_asiqHomePath;
    private String m_ocsHomePath;
    private String m_catDbSpacePath;
    private String m_catalogDumpPath;
    private IdNameItem m_saUserId;
    private IdNameItem m_userId;
    private String m_version;
    private String m_description;
    /**
     * Kept as the raw int passed to setInstanceOption; this class reads no bits of it.
     */
    private int m_instanceOption;
    private int m_pageSize;
    /**
     * An int, not a boolean, kept exactly as passed to setMarkedForDelete.
     */
    private int m_markedForDelete;
    /**
     * Whether the server runs on a Unix system; false until setUnixOS is called.
     */
    private boolean m_unixOS;

    /**
     * A server of the CommCell of the context.
     */
    public SybaseIQInstanceData(IContext context) {
    }

    public CvEntity getAppId() {
        return m_appId;
    }

    public void setAppId(CvEntity appId) {
        m_appId = appId;
    }

    public IdNameItem getInstanceId() {
        return m_instanceId;
    }

    public void setInstanceId(IdNameItem instanceId) {
        m_instanceId = instanceId;
    }

    public void setSybaseIqHomePath(String path) {
        m_sybaseIqHomePath = path;
    }

    public void setAsiqHomePath(String path) {
        m_asiqHomePath = path;
    }

    public void setOcsHomePath(String path) {
        m_ocsHomePath = path;
    }

    public void setCatDbSpacePath(String path) {
        m_catDbSpacePath = path;
    }

    public void setCatalogDumpPath(String path) {
        m_catalogDumpPath = path;
    }

    public void setSaUserId(IdNameItem user) {
        m_saUserId = user;
    }

    public void setUserId(IdNameItem user) {
        m_userId = user;
    }

    public void setVersion(String version) {
        m_version = version;
    }

    public void setDescription(String description) {
        m_description = description;
    }

    public void setInstanceOption(int options) {
        m_instanceOption = options;
    }

    public void setPageSize(int pageSize) {
        m_pageSize = pageSize;
    }

    public void setMarkedForDelete(int control) {
        m_markedForDelete = control;
    }

    public void setUnixOS(boolean unixOS) {
        m_unixOS = unixOS;
    }
}
