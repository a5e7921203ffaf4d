package unnamed;

public interface UploadTrigger {
    /**
     * Asks for an upload after a delay; level 3 sends everything stored.
     */
    void schedule(int level);

    void sendNow();
}
