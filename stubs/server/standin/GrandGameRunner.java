// Stand-in for the game server (not the real one): the grand game, the game runner's grand form.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * The grand game (an event whose eventType is 1) as GameSocketManager and LiveSocketClient read it. Each
 * round is the live game's questions with an audio per question: type 10 brings the first one's audio file
 * (encrypted as BaseSocketService.decryptText reads it), and each question names its own (audioFile), the
 * next one's (nextAudioFile), how many are still in (winnerCount) and their pictures (winnerImageList).
 * The stand-in serves the audio files itself under uploads/, a short silent clip of the app's own raw media.
 * At the end of a round: one player left wins the prize (type 8); several left before the last round are
 * undecided (type 9), and after a countdown to 0 they play a new round numbered from 1; several left after
 * the last round share the prize (type 8); none left, no winners (type 8 with playersNO 0). The winnings are
 * recorded and the event finished before 8 goes out, so events/eventwinners lists them at once.
 * <p>API: as {@link GameRunner}, plus {@link #rounds(int, int)}.
 */
public class GrandGameRunner extends GameRunner {
    /** The clip every question plays (the app's own silent raw media). */
    static final Path CLIP = Path.of("src/main/res/raw/looptestgrandgame.mp3");

    protected int rounds = 3, breakSeconds = 10, round;
    private boolean undecided;

    public GrandGameRunner(GameServerStandIn server, Store.Event event) {
        super(server, event);
    }

    /** How many rounds at most, and the countdown between them (seconds). */
    public GrandGameRunner rounds(int rounds, int breakSeconds) {
        this.rounds = rounds;
        this.breakSeconds = breakSeconds;
        return this;
    }

    /** Rounds until one is decided; between two, the type-2 countdown runs down to 0 (DecisionActivity returns). */
    @Override
    public void play() throws InterruptedException {
        for (round = 1; round <= rounds; round++) {
            undecided = false;
            super.play();
            if (!undecided) {
                return;
            }
            countdown(breakSeconds);
            tick(0);
        }
    }

    /** Type 10: the round's first audio file, as the app decrypts it (no Base64 layer). */
    @Override
    protected void beforeQuestions() {
        broadcast(Reply.obj("type", 10, "data", DataCipher.encrypt(Reply.obj("audioFile", audio(1)).toString())));
    }

    @Override
    protected JsonObject question(int n) {
        JsonObject question = super.question(n);
        question.addProperty("audioFile", audio(n));
        question.addProperty("nextAudioFile", audio(n < questionCount ? n + 1 : 1));
        JsonArray pictures = new JsonArray();
        synchronized (this) {
            List<Seat> in = started ? winners() : List.of();
            question.addProperty("winnerCount", started ? in.size() : inGame());
            in.stream().map(s -> s.player.user().imagePath).filter(p -> !p.isEmpty()).forEach(pictures::add);
        }
        question.add("winnerImageList", pictures);
        return question;
    }

    /** The URL of question n's audio in this round, served by the stand-in. */
    protected String audio(int n) {
        String name = "grand-" + (event == null ? 0 : event.id) + "-" + round + "-" + n + ".mp3";
        synchronized (store) {
            if (!store.uploads.containsKey(name)) {
                try {
                    store.uploads.put(name, Files.readAllBytes(CLIP));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                store.uploadTypes.put(name, "audio/mpeg");
            }
        }
        return server.getBaseUrl() + "uploads/" + name;
    }

    @Override
    protected void end(List<Seat> winners) {
        List<Seat> all;
        synchronized (this) {
            all = List.copyOf(seats.values());
        }
        int eventId = event == null ? 0 : event.id;
        if (winners.size() > 1 && round < rounds) {
            undecided = true;
            for (Seat s : all) {
                s.player.send(Reply.obj("type", 9, "data", Reply.obj("winnerType", 9, "playersNO", winners.size(),
                        "isWinner", winners.contains(s) ? 1 : 0, "eventID", eventId)));
            }
            return;
        }
        double amount = winners.isEmpty() || event == null ? 0 : event.prize / winners.size();
        synchronized (store) {
            if (event != null) {
                winners.forEach(s -> store.addWinning(s.player.user().id, event.id, amount));
                event.finished = true;
            }
        }
        synchronized (this) {
            current = null;
        }
        for (Seat s : all) {
            s.player.send(Reply.obj("type", 8, "data", Reply.obj("winnerType", 8, "playersNO", winners.size(),
                    "isWinner", winners.contains(s) ? 1 : 0, "eventID", eventId)));
        }
    }
}
