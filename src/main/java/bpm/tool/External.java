package bpm.tool;

import java.io.IOException;

/**
 * An object is represented by an implementation of the interface if it is used by an import/export stream.
 *
 */
public interface External {

/**
 * Import the current object based on the given import stream.
 */
public void importObject(ImportStream stream) throws IOException;

/**
 * Export the current object based on the given export stream.
 */
public void exportObject(ExportStream stream);

}
