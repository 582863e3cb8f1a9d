/*
 * Starts the modeller through its main entry and takes the first window in Public.WINDOWS as the
 * BPModel. It checks that the frame shows three model tabs and six menus, that the window menu
 * opens the simulation and dictionary views, and that the help menu opens About.
 */
package bpm.gui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.tool.Public;

import org.junit.Test;

public class StartTest {

	@Test
	public void modellerStartsWithItsViewsAndAbout() throws Exception {
		bpm.app.model.run.main(new String[0]);
		BPModel app = Gui.edt(() -> (BPModel) Public.WINDOWS.firstElement());
		assertTrue(app.getFrame().isShowing());
		assertEquals(3, app.modelPane.getTabCount());
		assertEquals("Functional", app.modelPane.getTitleAt(0));
		assertEquals(6, app.getFrame().getJMenuBar().getMenuCount());

		Gui.edt(() -> app.windowMenu.getItem(1).doClick());
		assertTrue(app.simulationPane.isShowing());
		Gui.edt(() -> app.windowMenu.getItem(2).doClick());
		assertTrue(app.dictPane.isShowing());

		// The answer is set up before the About item is clicked, and done() follows the click.
		Gui.Answer answer = Gui.answer(d -> {
			assertEquals("About", d.getTitle());
			Gui.press(d, "Close");
		});
		Gui.edt(() -> app.helpMenu.getItem(2).doClick());
		answer.done();
	}
}
