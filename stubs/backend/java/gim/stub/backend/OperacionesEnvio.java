// Stand-in for the app's SOAP back end: the operations of save, close, send, stop, transfer, print, e-mail and sign OTs (issue 14).
package gim.stub.backend;

final class OperacionesEnvio {
    private OperacionesEnvio() {
    }

    /** Runs the operation, or returns null when it is not one of this area's. */
    static Nodo ejecutar(Datos datos, Peticion p) throws Exception {
        switch (p.operacion) {
            default: return null;
        }
    }
}
