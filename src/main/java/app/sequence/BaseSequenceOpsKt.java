package app.sequence;

/**
 * Abstract and package-private with no members, so it cannot be instantiated.
 */
abstract class BaseSequenceOpsKt {
}
