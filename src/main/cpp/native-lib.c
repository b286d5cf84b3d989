/* The native library "native-lib" that MainActivity's static block loads. No Java code calls
 * into it, so it declares no native method and holds no code. */
