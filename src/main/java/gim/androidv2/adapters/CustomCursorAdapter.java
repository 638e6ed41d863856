package gim.androidv2.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;

/**
 * Each row's content depends on the cursor's ID column and on static state in ValoresGenerales.
 * The adapter holds no fields of its own.
 */
public class CustomCursorAdapter extends CursorAdapter {

    /**
     * The flags argument goes unchanged to CursorAdapter; the other cursor adapters here pass 0
     * instead.
     */
    public CustomCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);

    }

    /* Binds the Cursor column defined by the specific implementation of this
     * class to the given  resource */

    @Override
    public void bindView(View view, Context context, Cursor cur) {
        // Views are recycled, so whatever bindOptionsMenuView sets overwrites the values left by
        // the row this view showed before.
        bindOptionsMenuView(view, cur);

    }

    /* Makes a new view to hold the data pointed to cursor.*/

    @Override
    public View newView(Context context, Cursor cur, ViewGroup parent) {
        // attachToRoot is false because the list attaches the returned row itself.
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        return li.inflate(R.layout.lista_menu_lista, parent, false);
    }

    /**
     * Adds the notification icon only for the avisos option. For any other ID it leaves the image
     * untouched.
     */
    private void mostrarImagen (ImageView iv, String opcion) {
        if (opcion.equals(ValoresGenerales.isAvisos)) {
            iv.setImageResource(R.drawable.ic_action_notification);
        }
    }

    /**
     * Works in a fixed order: reset the shared parts of the row, choose label, count and icon from
     * the ID, then hide the id text and apply the avisos icon.
     */
    private void bindOptionsMenuView(View view, Cursor cursor) {
        TextView lblTextoOption = view.findViewById(R.id.lbltextomenu);
        TextView txtDialogMsg = view.findViewById(R.id.txtDialogMsg);
        TextView txv_num = view.findViewById(R.id.txv_num);
        // The row layout must contain each of these ids for the calls below to reach a view.
        ImageView iv = view.findViewById(R.id.icon);

        // getColumnIndex returns -1 when a column is missing, so the cursor must provide ID, TEXTO
        // and _id for these reads to succeed.
        String txtID = cursor.getString(cursor.getColumnIndex("ID"));
        String txtTexto = cursor.getString(cursor.getColumnIndex("TEXTO"));
        String cadIndex = cursor.getString(cursor.getColumnIndex("_id"));

        // The row's _id is placed in this label, but the label is hidden at the end of the method,
        // so it holds the value without showing it.
        txtDialogMsg.setText(cadIndex);

        // Every option label gets the same blue, set before any branch so recycled views agree.
        lblTextoOption.setTextColor(Color.rgb(0, 98, 170));

        ImageView iv_eliminar = (ImageView) view
                .findViewById(R.id.imageView1);
        // The delete image is made visible on every row, whatever its option.
        iv_eliminar.setVisibility(View.VISIBLE);
        
        // The count is cleared first, and only branches with a counter write a number. Rows
        // without a counter keep this empty text.
        txv_num.setVisibility(View.VISIBLE);
        txv_num.setText("");

        // Default label, kept only when the ID matches none of the options below; each matching
        // branch replaces it.
        lblTextoOption.setText(R.string.str_alt_nuevo);
        // The avisos count is shown as it is, with no check for negative values, unlike most of
        // the counts below.
        if (txtID.equals(ValoresGenerales.isAvisos)) {
            txv_num.setText(String.valueOf(ValoresGenerales.num_aviso));

            // When TEXTO is AVISOS in any letter case, the shared static isTextoAviso is replaced
            // with the unattended-avisos string. That write stays in ValoresGenerales after the
            // bind, and the next line shows it. With any other TEXTO, the label shows whatever
            // isTextoAviso already holds.
            if (txtTexto.equalsIgnoreCase("AVISOS")) {
                ValoresGenerales.isTextoAviso = ValoresGenerales.appContext.getString(R.string.str_alt_avisos_sin_atender);
            }
            // Shows the shared isTextoAviso value, so the avisos label follows the latest value
            // written to ValoresGenerales by this bind or earlier ones.
            lblTextoOption.setText(ValoresGenerales.isTextoAviso);
        } else {
            if (txtID.equals(ValoresGenerales.isTodos)) {
                String num = "";
                // In a filtered mode a negative counter leaves the text empty. For example, with
                // the reasignacion flag on, num_ReasignacionTodos = 7 shows "7" and -1 shows
                // nothing. If asignadas_migrupo is also on, it is not checked, because
                // reasignacion comes first.
                if (ValoresGenerales.seleccion_menu_nuevo_reasignacion){
                    if (ValoresGenerales.num_ReasignacionTodos >= 0)
                        num = String.valueOf(ValoresGenerales.num_ReasignacionTodos);
                } else if (ValoresGenerales.seleccion_menu_nuevo_asignadas_migrupo){
                    if (ValoresGenerales.num_AsignadasGrupoTodos >= 0)
                        num = String.valueOf(ValoresGenerales.num_AsignadasGrupoTodos);
                } else if (ValoresGenerales.seleccion_menu_nuevo_sin_oper_asig){
                    if (ValoresGenerales.num_SinOperAsigTodos >= 0)
                        num = String.valueOf(ValoresGenerales.num_SinOperAsigTodos);
                } else {
                    // With no selection flag the plain total is shown even when negative, since
                    // this path has no >= 0 check.
                    num = String.valueOf(ValoresGenerales.num_todos);
                }
                // Set once after the flag cascade, so the text is either the chosen count or
                // empty.
                txv_num.setText(num);

                lblTextoOption.setText(R.string.str_alt_todos);
                // An icon is set only in branches that name one. The avisos branch sets none and
                // relies on mostrarImagen at the end.
                iv.setImageResource(R.drawable.ic_action_all);

            } else {
                if (txtID.equals(ValoresGenerales.isPreventivos)) {
                    String num = "";
                    if (ValoresGenerales.seleccion_menu_nuevo_reasignacion){
                        if (ValoresGenerales.num_ReasignacionPrev >= 0)
                            num = String.valueOf(ValoresGenerales.num_ReasignacionPrev);
                    }  else if (ValoresGenerales.seleccion_menu_nuevo_asignadas_migrupo){
                        if (ValoresGenerales.num_AsignadasGrupoPrev >= 0)
                            num = String.valueOf(ValoresGenerales.num_AsignadasGrupoPrev);
                    } else if (ValoresGenerales.seleccion_menu_nuevo_sin_oper_asig){
                        if (ValoresGenerales.num_SinOperAsigPrev >= 0)
                            num = String.valueOf(ValoresGenerales.num_SinOperAsigPrev);
                    } else {
                        num = String.valueOf(ValoresGenerales.num_preventivos);
                    }
                    txv_num.setText(num);

                    lblTextoOption.setText(R.string.str_alt_preventivos);
                    iv.setImageResource(R.drawable.ic_action_preventivo);
                } else {
                    // Corrective counterpart of the branch above, using the Corr counters.
                    if (txtID.equals(ValoresGenerales.isCorrectivos)) {
                        String num = "";
                        if (ValoresGenerales.seleccion_menu_nuevo_reasignacion){
                            if (ValoresGenerales.num_ReasignacionCorr >= 0)
                                num = String.valueOf(ValoresGenerales.num_ReasignacionCorr);
                        } else if (ValoresGenerales.seleccion_menu_nuevo_asignadas_migrupo){
                            if (ValoresGenerales.num_AsignadasGrupoCorr >= 0)
                                num = String.valueOf(ValoresGenerales.num_AsignadasGrupoCorr);
                        } else if (ValoresGenerales.seleccion_menu_nuevo_sin_oper_asig){
                            if (ValoresGenerales.num_SinOperAsigCorr >= 0)
                                num = String.valueOf(ValoresGenerales.num_SinOperAsigCorr);
                        } else {
                            num = String.valueOf(ValoresGenerales.num_correctivos);
                        }
                        txv_num.setText(num);

                        lblTextoOption.setText(R.string.str_alt_correctivos);
                        iv.setImageResource(R.drawable.ic_action_correctivo);
                    } else {
                        // Conductive counterpart, using the Cond counters.
                        if (txtID.equals(ValoresGenerales.isConductivo)) {
                            String num = "";
                            if (ValoresGenerales.seleccion_menu_nuevo_reasignacion){
                                if (ValoresGenerales.num_ReasignacionCond >= 0)
                                    num = String.valueOf(ValoresGenerales.num_ReasignacionCond);
                            } else if (ValoresGenerales.seleccion_menu_nuevo_asignadas_migrupo){
                                if (ValoresGenerales.num_AsignadasGrupoCond >= 0)
                                    num = String.valueOf(ValoresGenerales.num_AsignadasGrupoCond);
                            } else if (ValoresGenerales.seleccion_menu_nuevo_sin_oper_asig){
                                if (ValoresGenerales.num_SinOperAsigCond >= 0)
                                    num = String.valueOf(ValoresGenerales.num_SinOperAsigCond);
                            } else {
                                num = String.valueOf(ValoresGenerales.num_conductivos);
                            }
                            txv_num.setText(num);
                            
                            lblTextoOption.setText(R.string.str_alt_conductivos);
                            iv.setImageResource(R.drawable.ic_action_conductivo);
                        } else {
                            // From here on, an option uses one counter whatever the selection
                            // flags, or no counter at all.
                            if (txtID.equals(ValoresGenerales.isOTSINOPERARIOASIGNADO)) {
                                // A negative counter such as -1 gives an empty count instead of
                                // "-1".
                                txv_num.setText(ValoresGenerales.num_asignacion_de_trabajo >= 0
                                        ? String.valueOf(ValoresGenerales.num_asignacion_de_trabajo) : "");
                                lblTextoOption.setText(R.string.str_alt_ot_sin_operario_asigando);
                                iv.setImageResource(R.drawable.ic_action_new);
                            } else {
                                // Like the row above, but with the preassigned-work counter and
                                // its own label.
                                if (txtID.equals(ValoresGenerales.isOTASIGNADASAMIGRUPO)) {
                                    txv_num.setText(ValoresGenerales.num_asignacion_de_trabajo_preasignada >= 0
                                            ? String.valueOf(ValoresGenerales.num_asignacion_de_trabajo_preasignada) : "");
                                    lblTextoOption.setText(R.string.str_alt_ot_asignada_mi_grupo);
                                    iv.setImageResource(R.drawable.ic_action_new);
                                } else {
                                    // This and most of the following options show only a label and
                                    // an icon. txv_num keeps the empty text set earlier.
                                    if (txtID.equals(ValoresGenerales.isCONTROLDEPRESENCIA)) {
                                        lblTextoOption.setText(R.string.str_alt_control_de_presencia);
                                        iv.setImageResource(R.drawable.ic_action_attendance_control);
                                    } else {
                                        if (txtID.equals(ValoresGenerales.isESM)) {
                                            lblTextoOption.setText(R.string.str_alt_esm);
                                            iv.setImageResource(R.drawable.ic_action_new);
                                        } else {
                                            if (txtID.equals(ValoresGenerales.isOTASIGNADAS)) {
                                                txv_num.setText(ValoresGenerales.num_ReasignacionTodos >= 0
                                                        ? String.valueOf(ValoresGenerales.num_ReasignacionTodos) : "");
                                                lblTextoOption.setText(R.string.str_alt_reasignacion_ot);
                                                iv.setImageResource(R.drawable.ic_action_new);
                                            } else {
                                                if (txtID.equals(ValoresGenerales.isOTAREALIZAR)) {
                                                    lblTextoOption.setText(R.string.str_alt_ots_a_realizar);
                                                    iv.setImageResource(R.drawable.ic_action_all);
                                                } else {
                                                    if (txtID.equals(ValoresGenerales.isOTYAVISOSATRATAR)) {
                                                        lblTextoOption.setText(R.string.str_alt_ots_y_avisos_a_tratar);
                                                        iv.setImageResource(R.drawable.ic_action_preventivo);
                                                    } else {
                                                        if (txtID.equals(ValoresGenerales.isESM_EQUIPOS)) {
                                                            lblTextoOption.setText(R.string.str_alt_esm_equipo);
                                                            iv.setImageResource(R.drawable.ic_action_asset);
                                                        } else {
                                                            if (txtID.equals(ValoresGenerales.isCREACIONAVISOS_CORRECTIVOS)) {
                                                                lblTextoOption.setText(R.string.str_alt_creacion_avisos_correctivos);
                                                                iv.setImageResource(R.drawable.ic_action_new);
                                                            } else {
                                                                if (txtID.equals(ValoresGenerales.isCENTRO)) {
                                                                    lblTextoOption.setText(R.string.str_alt_ot_centro);
                                                                    iv.setImageResource(R.drawable.ic_action_working_center);
                                                                } else {
                                                                    if (txtID.equals(ValoresGenerales.isSALIDAMATERIAL)) {
                                                                        lblTextoOption.setText(R.string.str_salida_material_OT);
                                                                        iv.setImageResource(R.drawable.ic_action_all);
                                                                    } else {
                                                                        if (txtID.equals(ValoresGenerales.isLECTOR_CODIGO_BARRAS_OT)) {
                                                                            lblTextoOption.setText(R.string.str_leer_OT_codigo_barras);
                                                                            iv.setImageResource(R.drawable.ic_action_correctivo);
                                                                        } else {
                                                                            if (txtID.equals(ValoresGenerales.isUbicacion)) {
                                                                                lblTextoOption.setText(R.string.str_alt_ubicacion);
                                                                                iv.setImageResource(R.drawable.ic_action_operario);
                                                                            } else {
                                                                                if (txtID.equals(ValoresGenerales.isREGULARIZACION_ALMACEN)) {
                                                                                    lblTextoOption.setText(R.string.str_regularizacion_almacen);
                                                                                    iv.setImageResource(R.drawable.ic_action_historial);
                                                                                } else {
                                                                                    if (txtID.equals(ValoresGenerales.isRESUMEN_DIARIO)) {
                                                                                        lblTextoOption.setText(R.string.str_alt_resumen_diario);
                                                                                        iv.setImageResource(R.drawable.ic_action_historial);
                                                                                    } else {
                                                                                        if (txtID.equals(ValoresGenerales.isHERRAMIENTAS_EPIS)) {
                                                                                            lblTextoOption.setText(R.string.str_alt_herramientas_epis);
                                                                                            iv.setImageResource(R.drawable.ic_action_correctivo);
                                                                                        } else {
                                                                                            if (txtID.equals(ValoresGenerales.isLECTURA_QR_AVISO)) {
                                                                                                lblTextoOption.setText(R.string.str_lectura_QR);
                                                                                                iv.setImageResource(R.drawable.ic_action_attached_documents);
                                                                                            } else {
                                                                                                if (txtID.equals(ValoresGenerales.isMANTEN_APLAZADOS)) {
                                                                                                    lblTextoOption.setText(R.string.str_manten_aplazados);
                                                                                                    iv.setImageResource(R.drawable.ic_action_attendance_control);
                                                                                                } else {
                                                                                                    if (txtID.equals(ValoresGenerales.isLECTURA_QR_CB)) {
                                                                                                        lblTextoOption.setText(R.string.str_lectura_qr_cb);
                                                                                                        iv.setImageResource(R.drawable.ic_action_all);
                                                                                                    } else {
                                                                                                        if (txtID.equals(ValoresGenerales.isVACACIONES)) {
                                                                                                            lblTextoOption.setText(R.string.str_vacaciones);
                                                                                                            iv.setImageResource(R.drawable.ic_action_attendance_control);
                                                                                                        } else {
                                                                                                            if (txtID.equals(ValoresGenerales.isENLACES)) {
                                                                                                                lblTextoOption.setText(R.string.str_enlaces);
                                                                                                                iv.setImageResource(R.drawable.ic_action_all);
                                                                                                            } else {
                                                                                                                if (txtID.equals(ValoresGenerales.isRESTAURANTES)) {
                                                                                                                    lblTextoOption.setText(R.string.str_restaurantes);
                                                                                                                    iv.setImageResource(R.drawable.restaurant);
                                                                                                                } else {
                                                                                                                    // An ID that matches no option keeps the default
                                                                                                                    // label and the empty count. It also keeps whatever
                                                                                                                    // image the recycled view already had, since iv is
                                                                                                                    // not reset before the chain.
                                                                                                                    if (txtID.equals(ValoresGenerales.isMODULO_ALMACEN)) {
                                                                                                                        lblTextoOption.setText(R.string.str_almacen_info);
                                                                                                                        iv.setImageResource(R.drawable.ic_action_materials);
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Hidden on every row after its text was set above.
        txtDialogMsg.setVisibility(View.GONE);
        // Runs last so the avisos row, whose branch sets no icon, gets the notification image. For
        // every other ID it changes nothing.
        mostrarImagen(iv, txtID);
    }
}
