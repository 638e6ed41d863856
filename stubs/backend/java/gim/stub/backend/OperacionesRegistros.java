// Stand-in for the app's SOAP back end: the operations of work time, labour, materials, checklist and other OT data (issue 13).
package gim.stub.backend;

final class OperacionesRegistros {
    private OperacionesRegistros() {
    }

    /** Runs the operation, or returns null when it is not one of this area's. */
    static Nodo ejecutar(Datos datos, Peticion p) throws Exception {
        switch (p.operacion) {
            default: return null;
        }
    }
}
