package telnerex.msgs.App;

import telnerex.cte.common.xml.Text;

/** The cluster kind of a distributed file system client. */
public enum DistributedClusterType {
    @Text(text = "Hadoop")
    HADOOP,
    @Text(text = "GPFS")
    GPFS,
    @Text(text = "Unix File System")
    UXFS,
    @Text(text = "Windows File System")
    WINFS,
    @Text(text = "GlusterFS")
    GLUSTERFS,
    @Text(text = "MongoDB")
    MONGODB,
    @Text(text = "Lustre")
    LUSTREFS
}
