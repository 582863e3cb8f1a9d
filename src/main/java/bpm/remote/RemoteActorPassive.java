/*
 * Adds no methods to RemoteActorObject; it exists as a separate remote type.
 */
package bpm.remote;

public interface RemoteActorPassive extends RemoteActorObject {
}
