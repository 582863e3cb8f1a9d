/*
 * Keeps a method as two keyed tables, each entry a Vector: diagrams grouped under three model
 * kinds, and named process elements grouped under four dictionary kinds. add() folds another
 * method into this one in three ordered passes. First its diagrams get a unique name and are
 * appended. Then its elements are appended, or merged into a same-named element already here.
 * Last, the nodes of the added diagrams are pointed at the merged elements. exportObject and
 * importObject write and read both tables through the tool streams in one fixed order.
 */
package bpm.method;

import bpm.drawing.Node;
import bpm.tool.ExportStream;
import bpm.tool.External;
import bpm.tool.ImportStream;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Method implements Serializable,External {

  static final long serialVersionUID = -5788747081630316927L;
  /**
   * Maps each element kind ("processes", "active", "passive", "activities") to its Vector of
   * ProcessElement.
   */
  protected Hashtable dictionary;
  /**
   * Maps each model kind ("functional", "object", "coordination") to its Vector of Diagram.
   */
  protected Hashtable models = new Hashtable();

  /**
   * Every kind starts with an empty Vector, so add() can cast the result of get() and append to it
   * without a null check.
   */
  public Method() {
    models.put("functional",new Vector());
    models.put("object",new Vector());
    models.put("coordination",new Vector());
    dictionary = new Hashtable();
    dictionary.put("processes",new Vector());
    dictionary.put("active",new Vector());
    dictionary.put("passive",new Vector());
    dictionary.put("activities",new Vector());
  }

  /**
   * A known key returns the live Vector, so changes to it change this method. An unknown key
   * returns a fresh empty Vector that is not stored, so anything added to it is lost.
   */
  public Vector getDiagrams(String key) {
    if (!models.containsKey(key)) {
      return new Vector();
    }
    return (Vector)models.get(key);
  }

  public Vector getElements(String key) {
    if (!dictionary.containsKey(key)) {
      return new Vector();
    }
    return (Vector)dictionary.get(key);
  }

  /**
   * The incoming diagrams and elements are added as the same objects, not copies, so they are
   * shared with the source method afterwards.
   */
  public void add(Method method) {
    // First add all the diagrams, each under a unique name
    for (Enumeration e = method.getDiagrams("functional").elements(); e.hasMoreElements(); ) {
      Diagram diagram = (Diagram)e.nextElement();
      // Renaming happens before the append, so the name is checked against every diagram already
      // here, including those added in earlier iterations.
      uniqueNameFor(diagram,"functional");
      ((Vector)models.get("functional")).addElement(diagram);
    }
    for (Enumeration e = method.getDiagrams("object").elements(); e.hasMoreElements(); ) {
      Diagram diagram = (Diagram)e.nextElement();
      uniqueNameFor(diagram,"object");
      ((Vector)models.get("object")).addElement(diagram);
    }
    for (Enumeration e = method.getDiagrams("coordination").elements(); e.hasMoreElements(); ) {
      Diagram diagram = (Diagram)e.nextElement();
      uniqueNameFor(diagram,"coordination");
      ((Vector)models.get("coordination")).addElement(diagram);
    }
    // Then add/merge all the elements
    Hashtable substitution = new Hashtable();
    for (Enumeration e = method.getElements("processes").elements(); e.hasMoreElements(); ) {
      ProcessElement element = (ProcessElement)e.nextElement();
      // Elements appended in earlier iterations are already in the dictionary. So a later incoming
      // element with the same name merges into that earlier one instead of being added twice.
      ProcessElement merged = merge(element,"processes");
      if (merged == null) {
        ((Vector)dictionary.get("processes")).addElement(element);
      } else {
        substitution.put(element,merged);
      }
    }
    for (Enumeration e = method.getElements("active").elements(); e.hasMoreElements(); ) {
      ProcessElement element = (ProcessElement)e.nextElement();
      ProcessElement merged = merge(element,"active");
      if (merged == null) {
        ((Vector)dictionary.get("active")).addElement(element);
      } else {
        substitution.put(element,merged);
      }
    }
    for (Enumeration e = method.getElements("passive").elements(); e.hasMoreElements(); ) {
      ProcessElement element = (ProcessElement)e.nextElement();
      ProcessElement merged = merge(element,"passive");
      if (merged == null) {
        ((Vector)dictionary.get("passive")).addElement(element);
      } else {
        substitution.put(element,merged);
      }
    }
    for (Enumeration e = method.getElements("activities").elements(); e.hasMoreElements(); ) {
      ProcessElement element = (ProcessElement)e.nextElement();
      ProcessElement merged = merge(element,"activities");
      if (merged == null) {
        ((Vector)dictionary.get("activities")).addElement(element);
      } else {
        substitution.put(element,merged);
      }
    }
    // Point the nodes of the added diagrams to the merged elements
    for (Enumeration e = method.getDiagrams("functional").elements(); e.hasMoreElements(); ) {
      Diagram diagram = (Diagram)e.nextElement();
      // This must run after all four element loops, so that substitution is complete. Only the
      // nodes of the added diagrams are scanned. Nodes whose element was appended rather than
      // merged keep it.
      for (Enumeration en = diagram.getNodes().elements(); en.hasMoreElements(); ) {
        Node node = (Node)en.nextElement();
        ProcessElement element = node.getElement();
        if (substitution.containsKey(element)) {
          node.setElement((ProcessElement)substitution.get(element));
        }
      }
    }
    for (Enumeration e = method.getDiagrams("object").elements(); e.hasMoreElements(); ) {
      Diagram diagram = (Diagram)e.nextElement();
      for (Enumeration en = diagram.getNodes().elements(); en.hasMoreElements(); ) {
        Node node = (Node)en.nextElement();
        ProcessElement element = node.getElement();
        if (substitution.containsKey(element)) {
          node.setElement((ProcessElement)substitution.get(element));
        }
      }
    }
    for (Enumeration e = method.getDiagrams("coordination").elements(); e.hasMoreElements(); ) {
      Diagram diagram = (Diagram)e.nextElement();
      for (Enumeration en = diagram.getNodes().elements(); en.hasMoreElements(); ) {
        Node node = (Node)en.nextElement();
        ProcessElement element = node.getElement();
        if (substitution.containsKey(element)) {
          node.setElement((ProcessElement)substitution.get(element));
        }
      }
    }
  }

  /**
   * Prefixes "*" until no other diagram of that kind has the name, and rescans from the start
   * after each prefix. Example: with "Sales" and "*Sales" present, an incoming "Sales" becomes
   * "**Sales". An unknown key leaves the name unchanged.
   */
  public void uniqueNameFor(Diagram diagram,String key) {
    if (!models.containsKey(key)) {
      return;
    }
    String name = diagram.getName();
    Vector diagrams = (Vector)models.get(key);
    boolean flag = true;
    while (flag) {
      flag = false;
      for (Enumeration e = diagrams.elements(); e.hasMoreElements(); ) {
        Diagram d = (Diagram)e.nextElement();
        // The identity check keeps a diagram that is already in the list from clashing with
        // itself.
        if (d.getName().equals(name)
         && d != diagram) {
          name = "*" + name;
          flag = true;
          break;
        }
      }
    }
    diagram.setName(name);
  }


  /**
   * Applies the same asterisk rule to the elements of one dictionary kind. An unknown kind leaves
   * the name unchanged.
   */
  public void uniqueNameFor(ProcessElement element,String key) {
    if (!dictionary.containsKey(key)) {
      return;
    }
    String name = element.getName();
    Vector elements = (Vector)dictionary.get(key);
    boolean flag = true;
    while (flag) {
      flag = false;
      for (Enumeration e = elements.elements(); e.hasMoreElements(); ) {
        ProcessElement el = (ProcessElement)e.nextElement();
        if (el.getName().equals(name)
         && el != element) {
          name = "*" + name;
          flag = true;
          break;
        }
      }
    }
    element.setName(name);
  }

  /**
   * The key must be a dictionary kind, or get() returns null and the enumeration throws a
   * NullPointerException. Only the first element with an equal name is updated. null tells add()
   * to append the element instead.
   */
  public ProcessElement merge(ProcessElement element,String key) {
    String name = element.getName();
    Vector elements = (Vector)dictionary.get(key);
    for (Enumeration e = elements.elements(); e.hasMoreElements(); ) {
      ProcessElement el = (ProcessElement)e.nextElement();
      if (el.getName().equals(name)) {
        // The existing element is kept and updated in place. The incoming one is then replaced by
        // it through the substitution table.
        el.merge(element);
        return el;
      }
    }
    return null;
  }

  /**
   * Writes a count, then key/value pairs, for the dictionary and then for the models. importObject
   * reads in exactly this order, so any change must be made to both.
   */
  public void exportObject(ExportStream stream) {
    // Export the dictionary first
    stream.exportInt("dictionary",dictionary.size());
    for (Enumeration e = dictionary.keys(); e.hasMoreElements(); ) {
      String key = (String)e.nextElement();
      Vector val = (Vector)dictionary.get(key);
      stream.exportString("key",key);
      stream.exportExternalVector("val",val);
    }
    // Then export all the models
    stream.exportInt("models",models.size());
    for (Enumeration e = models.keys(); e.hasMoreElements(); ) {
      String key = (String)e.nextElement();
      Vector val = (Vector)models.get(key);
      stream.exportString("key",key);
      stream.exportExternalVector("val",val);
    }
  }

  /**
   * Both tables are replaced outright, so the kinds present afterwards are those in the stream,
   * not the constructor's defaults.
   */
  public void importObject(ImportStream stream) throws IOException {
    // Import the dictionary first
    int size = stream.importInt("dictionary");
    dictionary = new Hashtable();
    for (int i = 0; i < size; i++) {
      String key = stream.importString("key");
      Vector val = stream.importExternalVector("val");
      dictionary.put(key,val);
    }
    // Then import all the models
    size = stream.importInt("models");
    models = new Hashtable();
    for (int i = 0; i < size; i++) {
      String key = stream.importString("key");
      Vector val = stream.importExternalVector("val");
      models.put(key,val);
    }
  }


}
