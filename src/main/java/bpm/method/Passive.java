/*
 * A process object of type "passive". It reports isPassive, opens passive-specific edit and view
 * windows, and merges only with passive elements.
 */
package bpm.method;

import bpm.app.AppType;
import bpm.gui.model.EditPassive;
import bpm.gui.view.ViewPassive;

public class Passive extends ProcessObject {

  static final long serialVersionUID = 1025009637456187624L;

  public Passive() {
    super();
  }

  public String getType() {
    return "passive";
  }

  public boolean isPassive() {
    return true;
  }

  public void edit(AppType app) {
    new EditPassive(app,this).show();
  }

  public void view(AppType app) {
    new ViewPassive(app,this).show();
  }

  public void merge(ProcessElement element) {
    // An element of any other type is ignored, and this element's attributes stay unchanged.
    if (!element.getType().equals("passive")) {
      return;
    }
    super.merge(element);
  }

}
