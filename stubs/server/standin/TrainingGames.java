// Stand-in for the game server (not the real one): training rounds in the training lobby, for guests as well.
package standin;

import java.util.HashSet;
import java.util.Set;

/**
 * Training on the {@link GameRunner}: whenever someone new is in the training lobby (a fresh randomId,
 * as each join brings), a round starts on the training channel: the countdown with the players (type 2),
 * the questions (4), the answer counts (6) and right answers (11), and the end (8). It answers no helps
 * (type 7): the app's training services grant them themselves.
 */
final class TrainingGames {
    private final GameServerStandIn server;
    private final int questions, questionSeconds;
    private Thread thread;

    TrainingGames(GameServerStandIn server, int questions, int questionSeconds) {
        this.server = server;
        this.questions = questions;
        this.questionSeconds = questionSeconds;
    }

    void start() {
        thread = new Thread(this::rounds, "stand-in-training");
        thread.setDaemon(true);
        thread.start();
    }

    void stop() {
        thread.interrupt();
    }

    private void rounds() {
        SocketStandIn sockets = server.getSockets();
        Set<String> played = new HashSet<>();
        try {
            while (!Thread.currentThread().isInterrupted()) {
                if (sockets.players(SocketStandIn.TRAINING).stream().allMatch(p -> p.id().isEmpty() || played.contains(p.id()))) {
                    Thread.sleep(200);
                    continue;
                }
                GameRunner round = new GameRunner(server, null) {
                    @Override
                    public void listen() {
                        super.listen();
                        sockets.on(SocketStandIn.TRAINING, 7, (from, message) -> {
                        });
                    }
                }.channel(SocketStandIn.TRAINING).questions(questions, questionSeconds).pauses(2000, 500, 7500);
                round.countdown(5);
                sockets.players(SocketStandIn.TRAINING).forEach(p -> played.add(p.id()));
                round.play();
            }
        } catch (InterruptedException e) {
            // the lobby closed
        }
    }
}
