package sft;

import java.util.logging.Logger;

/**
 * Debug trace of the transfer steps.
 */
public class SFTLog {

    private static final Logger LOGGER = Logger.getLogger("SFT");

    public static void addLogs(String log) {
        LOGGER.info(log);
    }
}
