/*
 * Application role that holds the current Method model, a model-changed flag and a model home
 * string.
 */
package bpm.app;

import bpm.method.Method;

public interface MethodType {
  public abstract void   setMethod (Method method);
  public abstract Method getMethod();
  public abstract void   setModelChanged (boolean set);
  public abstract boolean   getModelChanged();
  public abstract void   setModelHome (java.lang.String modelHome);
  public abstract java.lang.String getModelHome();
}
