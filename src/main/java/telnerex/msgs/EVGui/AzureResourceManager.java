package telnerex.msgs.EVGui;

/** Azure Resource Manager settings of a virtualization instance (the App bean, under its EVGui name). */
public class AzureResourceManager extends telnerex.msgs.App.AzureResourceManager {
}
