/*
 * Stand-in for libnative-activity.so, the game's native engine, which is not part of this
 * project. Main's static initializer loads this library; the build compiles this empty file
 * with the machine's gcc so that the load succeeds. It does nothing.
 */
