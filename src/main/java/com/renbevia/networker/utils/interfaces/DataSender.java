/*
 * Outbound half of the socket contract, implemented by SocketController.
 */
package com.renbevia.networker.utils.interfaces;

/**
 * Sends one command frame to the server.
 */
public interface DataSender {

    void sendData(String data);
}
