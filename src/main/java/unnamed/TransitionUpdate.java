/*
 * Holds a system state with its transitions so that run can later hand both to the owner of the
 * given update thread through showTransitions.
 */
package unnamed;

import com.talvitec.gui.simulator.Simulator.UpdateThread;
import com.talvitec.model.system.SystemState;

import java.util.Vector;

public class TransitionUpdate implements Runnable {

	private UpdateThread thread;
	private SystemState state;
	private Vector transitions;

	public TransitionUpdate(UpdateThread thread, SystemState state, Vector transitions) {
		this.thread = thread;
		this.state = state;
		this.transitions = transitions;
	}

	public void run() {
		thread.owner.showTransitions(state, transitions);
	}
}
