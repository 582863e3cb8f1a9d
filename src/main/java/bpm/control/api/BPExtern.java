/*
 * Declares one callback that gets string infos, an activity, and active and passive elements.
 */
package bpm.control.api;

public interface BPExtern {
	public void execute(String[] infos, BPActivity activity, BPActive[] actives, BPPassive[] passives);
}
