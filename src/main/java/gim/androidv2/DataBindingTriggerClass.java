/*
 * Declares an empty public class with no fields or methods.
 */
package gim.androidv2;

public class DataBindingTriggerClass {
}
