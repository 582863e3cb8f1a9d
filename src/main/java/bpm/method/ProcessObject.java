/*
 * The base for named process elements whose attributes are a Vector of rows. Each row is a Vector
 * of Strings, and its first cell serves as the attribute key. Subclasses supply the type and the
 * edit and view windows. Merging adds rows by key, cloning copies each row, and export and import
 * handle the name, the row count and the rows, in that order.
 */
package bpm.method;

import bpm.app.AppType;
import bpm.tool.ExportStream;
import bpm.tool.ImportStream;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

abstract public class ProcessObject implements ProcessElement {

  static final long serialVersionUID = -5250331120226706796L;
  protected String name = "Noname";
  protected Vector attributes = new Vector();

  /**
   * A new object starts with five rows of two empty strings. So in merge(), an incoming row whose
   * first cell is empty always counts as already present.
   */
  public ProcessObject() {
    for (int i = 0; i < 5; i++) {
      attributes.addElement(new Vector());
      for (int j = 0; j < 2; j++) {
        ((Vector)attributes.elementAt(i)).addElement("");
      }
    }
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setAttributes(Vector attributes) {
    this.attributes = attributes;
  }

  public Vector getAttributes() {
    return attributes;
  }

  public boolean isActive() {
    return false;
  }

  public boolean isPassive() {
    return false;
  }

  abstract public void edit(AppType app);

  abstract public void view(AppType app);

  /**
   * The element must be a ProcessObject, or the cast throws. Rows whose key is absent here are
   * collected first, then inserted at the front in their incoming order. The rows are shared, not
   * copied. Example: keys [a,b] merged with [c,a,d] give [c,d,a,b]. Two incoming rows with the
   * same new key are both added, because only this object's own rows are checked.
   */
  public void merge(ProcessElement element) {
    Vector toAdd = new Vector();
    for (Enumeration e = ((ProcessObject)element).getAttributes().elements(); e.hasMoreElements(); ) {
      Vector row = (Vector)e.nextElement();
      String attribute = (String)row.firstElement();
      boolean contains = false;
      for (Enumeration en = attributes.elements(); en.hasMoreElements(); ) {
        Vector r = (Vector)en.nextElement();
        if (attribute.equals((String)r.firstElement())) {
          contains = true;
          break;
        }
      }
      if (!contains) {
        toAdd.addElement(row);
      }
    }
    for (int i = 0; i < toAdd.size(); i++) {
      attributes.insertElementAt(toAdd.elementAt(i),i);
    }
  }

  public Object clone() {
    try {
      // super.clone copies fields shallowly, so the attribute table is rebuilt with cloned rows.
      // Edits to a copy's rows do not reach the original. null is returned if cloning throws.
      ProcessObject n = (ProcessObject)super.clone();
      n.setName(this.name);
      Vector att = new Vector();
      for (Enumeration e = attributes.elements(); e.hasMoreElements(); ) {
        Vector row = (Vector)e.nextElement();
        att.addElement(row.clone());
      }
      n.setAttributes(att);
      return n;
    } catch (Exception e) {
      return null;
    }
  }

  public void exportObject(ExportStream stream) {
    stream.exportString("name",name);
    stream.exportInt("attributes",attributes.size());
    for (Enumeration e = attributes.elements(); e.hasMoreElements(); ) {
      Vector v = (Vector)e.nextElement();
      stream.exportStringVector("element",v);
    }
  }

  /**
   * Replaces the whole attribute table. The count read first sets how many string vectors follow,
   * matching exportObject.
   */
  public void importObject(ImportStream stream) throws IOException {
    name = stream.importString("name");
    int size = stream.importInt("attributes");
    attributes = new Vector();
    for (int i = 0; i < size; i++) {
      Vector v = stream.importStringVector("element");
      attributes.addElement(v);
    }
  }

}
