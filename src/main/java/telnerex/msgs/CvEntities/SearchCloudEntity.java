package telnerex.msgs.CvEntities;

/** An analytics search cloud. */
public class SearchCloudEntity {
}
