/*
 * Declares SFTSyncService, an interface with no methods.
 */
package sft.service;

public interface SFTSyncService {
}
