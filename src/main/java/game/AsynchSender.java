package game;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the worker for one player state on its own single thread executor.
 */
public class AsynchSender<GS extends GameState, PS extends IPlayerState> implements Runnable {

	/**
	 * Each sender owns its executor, which is shut down once the work is submitted, so its thread
	 * ends after the work completes.
	 */
	ExecutorService executor = Executors.newSingleThreadExecutor();

	private final Worker<GS, PS> worker;
	private final GS gameState;
	private final PS playerState;
	private final String playerId;
	
	public AsynchSender(final Worker<GS, PS> worker, final GS gameState, final PS playerState, final String playerId) {
		this.worker = worker;
		this.gameState = gameState;
		this.playerState = playerState;
		this.playerId = playerId;
	}

	/**
	 * Returns at once; doWork runs later on the executor thread.
	 */
	public void start() {
		executor.submit(this);
		executor.shutdown();
	}

	@Override
	public void run() {
		worker.doWork(gameState, playerState, playerId);
	}

}
