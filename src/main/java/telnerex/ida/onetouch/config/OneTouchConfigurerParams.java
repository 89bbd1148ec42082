package telnerex.ida.onetouch.config;

import telnerex.client.ClientNode;
import telnerex.cte.component.dock.IContext;
import telnerex.msgs.ResponseFile.Platform;

/**
 * What a OneTouch configuration is made for: the source client, its CommCell and its platform.
 */
public class OneTouchConfigurerParams {
    private final ClientNode m_sourceClientNode;

    public OneTouchConfigurerParams(ClientNode sourceClientNode) {
        m_sourceClientNode = sourceClientNode;
    }

    public IContext getContext() {
        return m_sourceClientNode.getContext();
    }

    public ClientNode getSourceClientNode() {
        return m_sourceClientNode;
    }

    /**
     * The platform of the source client's operating system; null when OneTouch knows none for it.
     */
    public Platform getPlatform() {
        return m_sourceClientNode.isWindowsOS() ? Platform.WINDOWS : m_sourceClientNode.isUnixOS() ? Platform.LINUX
                : "AIX".equalsIgnoreCase(m_sourceClientNode.getOsName()) ? Platform.AIX : null;
    }
}
