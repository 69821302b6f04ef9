package com.talvitec.gui.simulator;

import com.talvitec.engine.Engine;
import com.talvitec.gui.Main;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.TalvitecSystem;

import java.awt.EventQueue;
import java.util.Vector;

import unnamed.TransitionUpdate;

/**
 * Worker that computes the transitions of the pending state away from the event thread and hands
 * the results back to it with invokeLater.
 */
public class Simulator$UpdateThread extends Thread 
{
	private boolean ready = false;
	public final com.talvitec.gui.simulator.Simulator owner;
	
	public Simulator$UpdateThread(com.talvitec.gui.simulator.Simulator parentHost) {
	    super();
	    owner = parentHost;
	    // The thread starts as soon as it is constructed.
	    start();
	}
	
	public void run() 
	{
	    try  {
    		for (;;) {
    		    SystemState curState;
    		    synchronized (this) {
    			// The loop guards against spurious wakeups. Several signals before a wakeup
    			// collapse into one pass that takes only the current pending state.
    			while (!ready)
    			    wait();
    			ready = false;
    			curState = owner.takePendingState();
    		    }
    		    final Engine engine = owner.getEngineHolder().engine;
    		    // Holding the engine's lock keeps other users of the same engine from interleaving
    		    // with this query.
    		    synchronized (engine) {
    		        try {
    		            final Vector transitions =
    		                engine.getTransitions((TalvitecSystem)owner.getSystemPointer().value, curState);
    		            EventQueue.invokeLater( new TransitionUpdate(this, curState, transitions) );

    		        } catch (Exception e) {
    		            // Failures are reported on the event thread, and the loop keeps waiting
    		            // for the next signal.
    		            EventQueue.invokeLater(new Runnable() {
    		            public void run() {
    	            	e.printStackTrace();
    			        Main.infoError.showError(e.getMessage());
    		            }
    		            });
    		        }
    		    }
    		}
	    } catch (InterruptedException e) {
	    }
	}
	
	/**
	 * Must be synchronized so that notify runs while holding the monitor that run waits on.
	 */
	public synchronized void signal() {
	    ready = true;
	    notify();
    }

}
