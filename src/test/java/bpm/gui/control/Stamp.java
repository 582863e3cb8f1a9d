package bpm.gui.control;

import bpm.control.api.BPActive;
import bpm.control.api.BPActivity;
import bpm.control.api.BPExtern;
import bpm.control.api.BPPassive;

/**
 * A user's external activity class: stamps its arguments on every instance it is given and picks
 * the second scenario.
 */
public class Stamp implements BPExtern {
	public static int runs;

	public void execute(String[] infos, BPActivity activity, BPActive[] actives, BPPassive[] passives) {
		runs++;
		for (BPPassive p : passives)
			p.setAttributeValue(infos[0], infos[1]);
		for (BPActive a : actives) {
			a.setAttributeValue(infos[0], infos[1]);
			a.setServiceDescription("stamp", infos[1]);
		}
		activity.setScenario(2);
	}
}
