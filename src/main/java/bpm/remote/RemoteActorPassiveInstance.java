/*
 * Adds no methods to RemoteActorInstance; it exists as a separate remote type.
 */
package bpm.remote;

public interface RemoteActorPassiveInstance extends RemoteActorInstance {
}
