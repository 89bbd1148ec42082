package telnerex.msgs.EVGui;

/** Amazon settings of a virtualization instance (the App bean, under its EVGui name). */
public class AmazonInstanceInfo extends telnerex.msgs.App.AmazonInstanceInfo {
}
