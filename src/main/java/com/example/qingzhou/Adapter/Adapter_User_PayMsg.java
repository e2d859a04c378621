/*
 * Declares an empty adapter class with no fields, methods or base type.
 */
package com.example.qingzhou.Adapter;

public class Adapter_User_PayMsg  {
}
