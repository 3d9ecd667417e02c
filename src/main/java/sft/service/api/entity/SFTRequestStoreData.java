/*
 * Declares a request type for storing data; it has no fields or methods.
 */
package sft.service.api.entity;

public class SFTRequestStoreData {
}
