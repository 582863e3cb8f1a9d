package bpm.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.app.MethodType;
import bpm.method.Active;
import bpm.method.Method;
import bpm.method.Passive;
import bpm.method.ProcessObject;
import bpm.remote.RemoteActorInstance;
import bpm.remote.RemoteActorObject;
import bpm.remote.RemoteEmployee;
import bpm.remote.RemoteManager;
import bpm.tool.Public;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * 
 * Gather and distribute activities to remote employees, control editing the
 * application with lock, unlock commands, by locking once at a time any of
 * application type, timer or employee.
 * 
 */

public class Manager extends UnicastRemoteObject implements RemoteManager,
		Serializable {

	static final long serialVersionUID = -3728056447811135265L;

	protected transient AppType app;
	protected transient Registry registry;
	protected String port; // 1099
	protected String processID; // Noname
	protected transient Vector employees = new Vector();

	protected Vector activities = new Vector();
	// Objects locking application editing
	protected transient Vector users = new Vector();

	public Manager() throws RemoteException {
		super();
		port = "1099";
		processID = "Noname";
	}

	// Set, Get

	public void setApplication(AppType app) {
		this.app = app;
	}

	public Registry getRegistry() {
		return registry;
	}

	public void setRegistry(Registry registry) {
		this.registry = registry;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getProcessID() {
		return processID;
	}

	public void setProcessID(String processID) {
		this.processID = processID;
	}

	public Vector getActivities() {
		return activities;
	}

	public void setActivities(Vector activities) {
		this.activities = activities;
	}

	public Vector getEmployees() {
		return employees;
	}

	public void setEmployees(Vector employees) {
		this.employees = employees;
	}

	public Vector getUsers() {
		return users;
	}

	public void setUsers(Vector users) {
		this.users = users;
	}

	// Connect, disconnect manager

	public void connect() {
		registry = null;
		int p = new Integer(port).intValue();
		// Make the object available at the RMI registry
		try {
			// Try to locate an existing registry
			registry = LocateRegistry.getRegistry(p);
			// check if processID already used
			String[] names = registry.list();
			for (int i = 0; i < names.length; i++) {
				if (names[i].equals(processID)) {
					// Warning for processID used
					JOptionPane
							.showMessageDialog(
									app.getFrame(),
									Public.texts
											.getString("ProcessIDAlreadyUsed")
											+ "!",
									Public.texts.getString("Error"),
									JOptionPane.ERROR_MESSAGE);
					// Reset
					registry = null;
					return;
				}
			}
			// Register manager
			registry.rebind(processID, this);
		} catch (Exception e) {
			// Disconnect
			registry = null;
			try {
				// Try to create new registry
				registry = LocateRegistry.createRegistry(p);
				// Register manager
				registry.rebind(processID, this);
			} catch (Exception ex) {
				// Disconnect
				registry = null;
			}
		}
	}

	public void disconnect() {
		if (registry != null) {
			try {
				// Unbind processID
				registry.unbind(processID);
			} catch (Exception e) {
				// Ignore unbind failure
			} finally {
				// Disconnect
				registry = null;
			}
		}
	}

	public boolean isConnected() {
		if (registry == null) {
			return false;
		}
		return true;
	}

	public void updateActivities() {
		// Check activities
		Vector cloned = (Vector) activities.clone();
		Enumeration as = cloned.elements();
		while (as.hasMoreElements()) {
			ActorActivity activity = (ActorActivity) as.nextElement();
			try {
				if (activity.isFinished() || activity.isUsed()) {
					activities.removeElement(activity);
				}
			} catch (Exception e) {
				// Skip unreachable activity
			}
		}
	}

	public void distributeActivities() {
		// Distribute activities, over a copy, since employees leave on other threads
		Enumeration es = ((Vector) employees.clone()).elements();
		while (es.hasMoreElements()) {
			RemoteEmployee employee = (RemoteEmployee) es.nextElement();
			try {
				employee.update();
			} catch (Exception e) {
				// Skip unreachable employee
			}
		}
	}

	public boolean lock() {
		// this method is local=>manager or timer
		synchronized (users) {
			if (users.size() > 0) {
				// Application locked by
				Object user = users.firstElement();
				if (user instanceof RemoteEmployee) {
					// Employee locking application
					try {
						// employee exists
						String name = ((RemoteEmployee) user).getActor();
						// Test if employee exists
						((RemoteEmployee) user).verify();
						// Notify locked
						lockedWarning(name);
						return false;
					} catch (Exception e) {
						// Delete employee lock
						users.removeElement(user);
					}
				}
				if (user instanceof Timer) {
					lockedWarning(Public.texts.getString("Timer"));
					// Timer locking application
					return false;
				}
				if (user == this) {
					// Already locked by this manager
					return true;
				}
			}
			users.addElement(this);
			return true; // application not locked
		}
	}

	public boolean unlock() {
		// this method is local=>manager or timer
		synchronized (users) {
			return users.removeElement(this);
		}
	}

	protected void lockedWarning(String name) {
		JOptionPane.showMessageDialog(app.getFrame(), Public.texts
				.getString("ApplicationLockedBy")
				+ " " + name + ". " + Public.texts.getString("TryLater"),
				Public.texts.getString("Warning"),
				JOptionPane.WARNING_MESSAGE);
	}

	// Use for timer
	public boolean lock(Timer timer) {
		synchronized (users) {
			if (users.size() > 0) {
				// Application locked by
				Object user = users.firstElement();
				if (user instanceof RemoteEmployee) {
					// Employee locking application
					try {
						// Query employee
						((RemoteEmployee) user).getActor();
						// Test if employee exists
						((RemoteEmployee) user).verify();
						// Skip timer data
						return false;
					} catch (Exception e) {
						// Delete employee lock
						users.removeElement(user);
					}
				}
				if (user instanceof Timer) {
					// Already locked by timer
					return true;
				}
				if (user == this) {
					// Already locked by manager
					return false;
				}
			}
			users.addElement(timer);
			return true; // application not locked
		}
	}

	public boolean unlock(Timer timer) {
		// this method is local=>manager or timer
		synchronized (users) {
			return users.removeElement(timer);
		}
	}

	// Remote employee service

	@Override
	public synchronized void connect(RemoteEmployee employee)
			throws RemoteException {
		if (!employees.contains(employee)) {
			// Register employee
			employees.addElement(employee);
		}
		try {
			// Update employee
			employee.update();
		} catch (Exception e) {
			// Employee not reachable
		}
	}

	@Override
	public synchronized void disconnect(RemoteEmployee employee)
			throws RemoteException {
		if (employees.contains(employee)) {
			// Unregister employee
			employees.removeElement(employee);
		}
	}

	@Override
	public void verify() throws RemoteException {
	}

	@Override
	public void update() throws RemoteException {
		((ControlType) app).update();
	}

	@Override
	public Vector getActivitiesFor(RemoteEmployee employee)
			throws RemoteException {
		// Translate to actor activities
		String name = null;
		Vector toDo = new Vector();
		try {
			name = employee.getActor();
		} catch (Exception e) {
			return toDo;
		}
		Enumeration as = activities.elements();
		while (as.hasMoreElements()) {
			ActorActivity activity = (ActorActivity) as.nextElement();
			Enumeration actors = activity.getActors().elements();
			while (actors.hasMoreElements()) {
				ActiveInstance i = (ActiveInstance) actors.nextElement();
				if (i.getName().equals(name)) {
					toDo.addElement(activity);
				}
			}
		}
		return toDo;
	}

	@Override
	public Vector getInstances(RemoteActorObject object)
			throws RemoteException {
		// Search process instances satisfying criteria
		Control control = ((ControlType) app).getControl();
		Vector remoteInstances = new Vector();
		Vector instances = control.getInstances(object.getType());
		Enumeration e = instances.elements();
		while (e.hasMoreElements()) {
			Instance instance = (Instance) e.nextElement();
			Enumeration os = instance.getObjects().elements();
			while (os.hasMoreElements()) {
				ProcessObject o = (ProcessObject) os.nextElement();
				try {
					if (o.getName().equals(object.getName())) {
						ActorInstance i = null;
						if (instance.getType().equals("active")) {
							i = new ActorActiveInstance(app,
									(ActiveInstance) instance);
						} else {
							i = new ActorPassiveInstance(app,
									(PassiveInstance) instance);
						}
						remoteInstances.addElement(i);
						break;
					}
				} catch (Exception ex) {
					// Skip object
				}
			}
		}
		return remoteInstances;
	}

	@Override
	public RemoteActorInstance createInstance(RemoteActorObject object)
			throws RemoteException {
		String name = null;
		Instance instance = null;
		ActorInstance remoteInstance = null;
		try {
			name = object.getName();
		} catch (Exception e) {
			return null;
		}
		try {
			// Instantiate object
			if (object.getType().equals("active")) {
				instance = new ActiveInstance();
				remoteInstance = new ActorActiveInstance(app,
						(ActiveInstance) instance);
				// Find remote object
				Method method = ((MethodType) app).getMethod();
				Vector objects = method.getElements("active");
				Enumeration e = objects.elements();
				while (e.hasMoreElements()) {
					ProcessObject o = (ProcessObject) e.nextElement();
					if (o.getName().equals(name)) {
						// Found object
						instance.assignObject(app, o);
						break;
					}
				}
			} else {
				// object passive
				instance = new PassiveInstance();
				remoteInstance = new ActorPassiveInstance(app,
						(PassiveInstance) instance);
				// Find remote object
				Method method = ((MethodType) app).getMethod();
				Vector objects = method.getElements("passive");
				Enumeration e = objects.elements();
				while (e.hasMoreElements()) {
					ProcessObject o = (ProcessObject) e.nextElement();
					if (o.getName().equals(name)) {
						// Found object
						instance.assignObject(app, o);
						break;
					}
				}
			}
		} catch (Exception e) {
			return null;
		}
		Control control = ((ControlType) app).getControl();
		// Insert into control
		control.getInstances(instance.getType()).addElement(instance);
		// a<object>
		instance.setName(Public.texts.getString("a") + name);
		control.uniqueNameFor(instance, instance.getType());
		// Indicates change in control
		((ControlType) app).setControlChanged(true);
		return remoteInstance;
	}

	@Override
	public Vector searchAllChildren(RemoteActorObject object)
			throws RemoteException {
		String name = null;
		String type = null;
		Vector remoteChildren = new Vector();
		// Initialize children with this object
		remoteChildren.addElement(object);
		try {
			name = object.getName();
			type = object.getType();
		} catch (Exception e) {
			return remoteChildren;
		}
		// Find the object
		Method method = ((MethodType) app).getMethod();
		Vector objects = method.getElements(type);
		Enumeration e = objects.elements();
		while (e.hasMoreElements()) {
			ProcessObject o = (ProcessObject) e.nextElement();
			if (o.getName().equals(name)) {
				// Local object matching the remote one
				Control control = ((ControlType) app).getControl();
				Vector children = control.searchAllChildren(o);
				Enumeration chldrn = children.elements();
				while (chldrn.hasMoreElements()) {
					ProcessObject child = (ProcessObject) chldrn.nextElement();
					if (child != o) {
						try {
							RemoteActorObject remoteObject = null;
							if (child.getType().equals("active")) {
								remoteObject = new ActorActive(app,
										(Active) child);
								remoteChildren.addElement(remoteObject);
							} else {
								remoteObject = new ActorPassive(app,
										(Passive) child);
								remoteChildren.addElement(remoteObject);
							}
						} catch (Exception ex) {
							// Skip child
						}
					}
				}
				// Found object
				break;
			}
		}
		return remoteChildren;
	}

	@Override
	public Vector searchAllComponents(RemoteActorObject object)
			throws RemoteException {
		String name = null;
		String type = null;
		Vector remoteComponents = new Vector();
		try {
			name = object.getName();
			type = object.getType();
		} catch (Exception e) {
			return remoteComponents;
		}
		// Find the object
		Method method = ((MethodType) app).getMethod();
		Vector objects = method.getElements(type);
		Enumeration e = objects.elements();
		while (e.hasMoreElements()) {
			ProcessObject o = (ProcessObject) e.nextElement();
			if (o.getName().equals(name)) {
				// Local object matching the remote one
				Control control = ((ControlType) app).getControl();
				Vector components = control.searchAllComponents(o);
				Enumeration cs = components.elements();
				while (cs.hasMoreElements()) {
					ProcessObject component = (ProcessObject) cs.nextElement();
					try {
						RemoteActorObject remoteObject = null;
						if (component.getType().equals("active")) {
							remoteObject = new ActorActive(app,
									(Active) component);
							remoteComponents.addElement(remoteObject);
						} else {
							remoteObject = new ActorPassive(app,
									(Passive) component);
							remoteComponents.addElement(remoteObject);
						}
					} catch (Exception ex) {
						// Skip component
					}
				}
				// Found object
				break;
			}
		}
		return remoteComponents;
	}

	@Override
	public boolean lock(RemoteEmployee employee) throws RemoteException {
		// Lock application from this employee
		synchronized (users) {
			if (users.size() > 0) {
				// Application locked by
				Object user = users.firstElement();
				if ((user == this) || (user instanceof Timer)) {
					return false;
				}
				if (user.equals(employee)) {
					// Already locked by this employee
					return true;
				}
				try {
					// Employee exists
					((RemoteEmployee) user).verify();
					// Deny for caller
					return false;
				} catch (Exception e) {
					// Delete employee lock
					users.removeElement(user);
				}
			}
			users.addElement(employee);
			return true; // application not locked
		}
	}

	@Override
	public boolean unlock(RemoteEmployee employee) throws RemoteException {
		// Unlock application from this employee
		synchronized (users) {
			return users.removeElement(employee);
		}
	}
}
