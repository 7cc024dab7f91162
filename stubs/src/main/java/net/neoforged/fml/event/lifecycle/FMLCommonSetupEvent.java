// Stand-in for FML's FMLCommonSetupEvent: posted after registration; work queued here runs after the event.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;

public final class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    /**
     * Returns nothing here; FML's enqueueWork returns a CompletableFuture.
     */
    public void enqueueWork(Runnable work) { this.work.add(work); }

    public void runEnqueuedWork() { work.forEach(Runnable::run); }
}
