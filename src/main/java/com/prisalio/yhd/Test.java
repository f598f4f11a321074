/*
 * Prints a fixed greeting to standard output when run as a program.
 */
package com.prisalio.yhd;

public class Test {

    public static void main(String[] args){
        System.out.println("hello world!");
    }

}
