package net.wicp.tams.common;

/**
 * Stand-in for the tams common library's operation result: success or failure with a message.
 */
public final class Result {

    private final boolean suc;
    private final String message;

    private Result(boolean suc, String message) {
        this.suc = suc;
        this.message = message;
    }

    public static Result getSuc(String message) {
        return new Result(true, message);
    }

    public static Result getError(String message) {
        return new Result(false, message);
    }

    public boolean isSuc() {
        return suc;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return (suc ? "success: " : "error: ") + message;
    }
}
