// Stand-in for the Fast Android Networking library: request priorities (the stand-in ignores them).
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
