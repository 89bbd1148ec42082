package telnerex.dialog;

import java.util.Vector;

/**
 * Told the data pipelines configured for the entity it shows.
 */
public interface PipelineObserver {

    void setPipelineVector(Vector pipelines);
}
