/*
 * Declares a class that has no fields and no methods.
 */
package sft.service.api.entity.get_file_info;

public class EmptyObject {
}
