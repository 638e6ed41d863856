// Stand-in for the app's SOAP back end: the operations of OT lists and OTs held on the server (issue 10).
package gim.stub.backend;

final class OperacionesConsulta {
    private OperacionesConsulta() {
    }

    /** Runs the operation, or returns null when it is not one of this area's. */
    static Nodo ejecutar(Datos datos, Peticion p) throws Exception {
        switch (p.operacion) {
            default: return null;
        }
    }
}
