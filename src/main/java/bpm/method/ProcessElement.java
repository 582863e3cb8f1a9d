/*
 * The contract for named dictionary entries: type string, edit and view windows, merging, cloning
 * and stream persistence.
 */
package bpm.method;

import bpm.app.AppType;
import bpm.tool.External;
import bpm.tool.Nameable;

import java.io.Serializable;

public interface ProcessElement extends Nameable,Cloneable,Serializable,External {

  long serialVersionUID = -2095044010199757526L;

  String getType();

  void edit(AppType app);

  void view(AppType app);

  void merge(ProcessElement element);

  Object clone();

}
